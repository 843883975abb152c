/*
 * Resolves DNS info over HTTP by querying the configured servers in shuffled order, for up to
 * three rounds with a 500 ms pause after each round. Every attempt reports its duration to
 * logSink, and a failing attempt also reports its exception message. The first response whose dns
 * is non-empty is returned; otherwise an empty HttpDnsInfo is returned.
 */
package app.dns

import android.util.Log
import app.merchant.DnsCallback
import app.server.MerchantResult
import com.k70369.czxb.data.model.HttpDnsInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.TimeSource

class HttpDnsResolver(
    private val config: MerchantResult,
    private val logSink: DnsCallback,
    private val networkType: String,
) : suspend (CoroutineScope) -> HttpDnsInfo {
    override suspend fun invoke(scope: CoroutineScope) = resolve()

    suspend fun resolve(): HttpDnsInfo {
        // 复制一份服务器列表并随机打乱
        val list = config.serverList.toMutableList().apply { shuffle() }
        Log.d("Test", "getHttpDnsInfo...")

        repeat(3) { round ->
            logSink.invoke(null, "=======Test ${round + 1}=======\n")

            for (server in list) {
                val localStartTime = TimeSource.Monotonic.markNow()
                val response = try {
                    ApiClient.createRetrofit("https://$server")
                        .create(DnsResolver::class.java)
                        .resolve(config.credentialDns, networkType)
                } catch (e: Exception) {
                    logSink.invoke(server, e.message.toString())
                    null
                }
                logSink.invoke(
                    null,
                    "getHttpDnsInfo duration (${localStartTime.elapsedNow().inWholeMilliseconds} ms) -> $server\n"
                )
                // A null response from a caught exception, or an empty dns, moves on to the next
                // server.
                if (!response?.dns.isNullOrEmpty()) {
                    return response?: HttpDnsInfo()
                }
            }
            // The delay also follows the last round; with 2 failing servers that means 6 attempts
            // and 1.5 s of pauses.
            delay(500)
        }
        return HttpDnsInfo()
    }
}
