/*
 * Resolves merchant server addresses over HTTP DNS on the IO dispatcher and reports progress
 * through the supplied callbacks. run first posts a start text and times the resolver with a
 * monotonic clock. It then reports the elapsed time, a stage text with a success or failure suffix
 * plus the result count, and two dialog lines. Only an empty result also forwards the text
 * gathered in errorMessage to onError.
 */
package app.merchant

import android.util.Log
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.server.MerchantResult
import app.dns.DnsResult
import app.dns.HttpDnsResolver

internal class DnsLookupCoroutine(
    private val onStage: (String) -> Unit,
    private val onDuration: (Duration) -> Unit,
    private val onDialog: (String) -> Unit,
    private val onError: (String) -> Unit,
    private val merchantList: MerchantResult,
) {
    suspend fun run(): List<String> {
        val startText = "\u670d\u52a1\u4f4d\u7f6e(\u7dda\u8defA)..."
        onStage(startText)
        val errorMessage = DnsResult()
        // A monotonic mark is used so that changes to the wall clock cannot skew the measured
        // duration.
        val startTime = TimeSource.Monotonic.markNow()
        // The resolver reports its failure reason through the callback.
        return withContext(
            Dispatchers.IO,
            HttpDnsResolver(merchantList, DnsCallback(errorMessage, 0), "api1.example,api2.example"),
        ).dns.also { dns ->
            val elapsed = startTime.elapsedNow()
            val duration = elapsed.inWholeMilliseconds
            Log.d("Test", "getDnsInfoDuration total ($duration ms)")
            onDuration(elapsed)

            // The result text reuses the start text as its prefix. For example, three addresses
            // give the start text, the success suffix and " (3)".
            val resultText = startText + if (dns.isNotEmpty()) {
                "\u6210\u529f"
            } else {
                "\u5931\u8d25"
            } + " (${dns.size})"

            onStage(resultText)
            onDialog("$resultText\n")
            onDialog("($duration ms)\n")

            // errorMessage holds what the resolver reported: its rounds, timings and failures.
            if (dns.isEmpty()) {
                onError(errorMessage.text)
            }
        }
    }
}
