/*
 * Collects fetcher reports into a DnsResult: a report with a host becomes its own line, and one
 * without a host is appended as given.
 */
package app.callback

import app.dns.DnsResult

/** A report sink: appends a message, with the host it came from, to the step's text. */
class ErrorCallback(private val result: DnsResult, private val index: Int) : (String?, String) -> Unit {
    override fun invoke(host: String?, message: String) {
        result.text += if (host == null) message else "$host -> $message\n"
    }
}
