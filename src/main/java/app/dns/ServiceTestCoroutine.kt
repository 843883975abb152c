/*
 * Loads line A's service list as JSON from a fixed URL, routed through ApiClient.local so that a
 * replacement server can answer it.
 */
package app.dns

import app.merchant.DnsCallback
import app.server.MerchantResult
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl

/** Line A: the service list, fetched with HttpFetcher. What is not a list is reported and gives an empty one. */
class ServiceTestCoroutine(private val sink: DnsCallback) : suspend (CoroutineScope) -> MerchantResult {
    override suspend fun invoke(scope: CoroutineScope): MerchantResult {
        val body = HttpFetcher(ApiClient.local(HttpUrl.get(SERVICE_LIST_URL)).toString()).fetch()
        return try {
            // Gson returns null for an empty body; !! turns that into an exception, so it is
            // reported and replaced just like malformed JSON.
            Gson().fromJson(body, MerchantResult::class.java)!!
        } catch (e: Exception) {
            // A null host makes ErrorCallback append the body as is, so this newline ends its
            // line.
            sink(null, "$body\n")
            MerchantResult()
        }
    }

    private companion object {
        const val SERVICE_LIST_URL = "https://list-a.example/services.json"
    }
}
