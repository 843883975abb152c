/*
 * Builds the site URL and user agent from resolved merchant info and merchant data as one timed
 * step. It also offers a report helper that logs a report before forwarding it.
 */
package app.search

import android.util.Log
import app.merchant.step
import com.k70369.czxb.data.model.MerchantData
import com.k70369.czxb.data.model.MerchantInfo
import kotlin.time.Duration

/** The site to open, and the user agent to open it with. */
class SiteUrl(val url: String, val userAgent: String) {
    /**
     * A SiteUrl prints as its URL alone, so string templates and logs leave out the user agent.
     */
    override fun toString() = url
}

object MerchantSearch {
    fun report(host: String?, message: String, sink: (String?, String) -> Unit) {
        // A null host is logged as an empty string but is still forwarded as null.
        Log.e("Test", "${host ?: ""} -> $message")
        sink(host, message)
    }

    /**
     * The site is the data's protocol and args on the first IP that the domain resolved to; the user
     * agent names the account and its http id.
     */
    suspend fun resolveUrl(
        info: MerchantInfo,
        data: MerchantData,
        stage: (String) -> Unit,
        dialog: (String) -> Unit,
        error: (String) -> Unit,
        duration: (Duration) -> Unit,
    ) = step("网址...", stage, duration, dialog, error) {
        // An empty ips list yields null and so a failed step. The URL is the protocol, ://, the
        // IP, a slash and args, with nothing escaped; for example, account A with http id H01
        // gives a user agent ending in A/H01.
        info.ips.firstOrNull()?.let { SiteUrl("${data.protocol}://$it/${data.args}", "Mozilla/5.0 (Linux; Android) ${data.accountId}/${data.httpId}") }
    }
}
