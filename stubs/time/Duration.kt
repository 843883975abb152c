// Stand-in for kotlin.time.Duration's boxed form under its renamed name.
package time

/**
 * Just holds a Long, unlike kotlin.time.Duration's arithmetic and conversions.
 */
class Duration(@JvmField val rawValue: Long)
