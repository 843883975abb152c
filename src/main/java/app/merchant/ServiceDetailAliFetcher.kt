/*
 * Times one service-list load through ServiceTestCoroutine on the IO dispatcher and reports the
 * outcome and duration through the injected callbacks. Success means a non-empty serverList. The
 * result is returned even when it is empty, and exceptions are not caught here.
 */
package app.merchant

import android.util.Log
import app.dns.DnsResult
import app.dns.ServiceTestCoroutine
import app.server.MerchantResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.TimeSource

// 取得服務清單資訊(線路A)
class ServiceDetailAliFetcher(
    private val logger: (String) -> Unit,
    private val resultOutput: (Duration) -> Unit,
    private val detailOutput: (String) -> Unit
) {
    suspend fun fetch() : MerchantResult? {
        Log.d("Test", "get serviceDetail from ali...")

        val testName = "服务清单(線路A)..."
        logger.emit(testName)

        val dnsResult = DnsResult().apply { text = "" }

        val startTime = TimeSource.Monotonic.markNow()

        // The DnsResult is only handed to the callback here; no output in this class ever receives
        // its text.
        val loader = ServiceTestCoroutine(DnsCallback(dnsResult, 6))
        val result: MerchantResult = withContext(Dispatchers.IO, loader)

        val endTime = startTime.elapsedNow()
        Log.d("Test", "service detail (${endTime.inWholeMilliseconds} ms) -> $result ")

        val services = result.serverList

        resultOutput.emit(endTime)

        // Two log events follow: the bare result, then the result with the count, so three servers
        // adds " (3)".
        val state = if (services.isEmpty()) "失败" else "成功"
        val endedEvent = "$testName$state"
        logger.emit(endedEvent)
        val countEvent = "$endedEvent (${services.size})"
        logger.emit(countEvent)

        detailOutput.emit("$countEvent\n")
        detailOutput.emit("(${endTime.inWholeMilliseconds} ms)\n")

        return result
    }
}
