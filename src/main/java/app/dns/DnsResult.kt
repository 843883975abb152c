/*
 * A single mutable text that ErrorCallbacks append to and that step reads when a step fails.
 */
package app.dns

/** The text that a step's reports collect. */
class DnsResult {
    var text = ""
}
