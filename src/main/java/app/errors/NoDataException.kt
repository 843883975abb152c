package app.errors

/** A reply that is not of the shape asked for. */
class NoDataException : Exception("no data")
