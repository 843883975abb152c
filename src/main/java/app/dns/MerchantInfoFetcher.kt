/*
 * Polls a list of hosts for one account's merchant info for a given domain, in up to three rounds
 * that try every host in order. Each request builds a new Retrofit client. An exception is
 * reported with its host and counts as no result. The first response with a non-empty ips list is
 * returned. Rounds are 500 ms apart, and null is returned at the end.
 */
package app.dns

import android.util.Log
import com.k70369.czxb.data.model.MerchantInfo
import kotlinx.coroutines.delay
import kotlin.time.TimeSource

class MerchantInfoFetcher(
    private val reporter: (String?, String) -> Unit,
    private val hosts: List<String>,
    private val account: String,
    private val domain: String
) {
    suspend fun fetch(): MerchantInfo? {
        val retryAttempts = 3

        Log.d("Test", "getMerchantInfo...")
        var merchantInfo: MerchantInfo? = null

        repeat(retryAttempts) { attempt ->
            reporter(null, "=======Test ${attempt + 1}=======\n")
            for (host in hosts) {
                Log.d("Test", "getMerchantInfo url -> https://$host/$account/d?host=$domain")
                val start = TimeSource.Monotonic.markNow()
                merchantInfo = try {
                    ApiClient.createRetrofit("https://$host").create(MerchantApi::class.java).getMerchantInfo(account, domain)
                } catch (e: Exception) {
                    reporter(host, e.message.toString())
                    null
                }
                Log.d(
                    "Test",
                    "getMerchantInfo (${start.elapsedNow().inWholeMilliseconds} ms) -> $host"
                )
                // A response whose ips is null or empty is dropped, and the next host is tried.
                if (merchantInfo?.ips?.isNotEmpty() == true) return merchantInfo
            }
            delay(500)
        }

        // Null is returned even if some host answered, as long as no answer had any ips.
        return null
    }
}
