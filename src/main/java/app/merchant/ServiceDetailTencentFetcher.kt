/*
 * Loads the service list from a primary endpoint and falls back to a second endpoint only when the
 * primary returns an empty list, timing the whole attempt. Both loads run on the IO dispatcher
 * inside one try. An exception from either is reported with code 15 and replaced by an empty
 * MerchantResult. The outcome, count and duration then go to the callbacks, and the dnsResult text
 * goes to errorOutput only when no services were found.
 */
package app.merchant

import android.util.Log
import app.callback.ErrorCallback
import app.dns.DnsResult
import app.dns.ServiceListLoader
import app.search.MerchantSearch
import app.server.MerchantResult
import app.server.ServerEndpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.TimeSource

// 取得服務清單資訊(線路B)
class ServiceDetailTencentFetcher(
    private val logger: (String) -> Unit,
    private val resultOutput: (Duration) -> Unit,
    private val detailOutput: (String) -> Unit,
    private val errorOutput: (String) -> Unit
) {
    suspend fun fetch(): MerchantResult? {
        Log.d("Test", "get serviceDetail from tencent...")

        val testName = "服务清单(線路B)..."

        logger.emit(testName)

        val dnsResult = DnsResult().apply { text = "" }

        // 主要端點
        val endpoint = ServerEndpoint(
            "119.29.29.98",
            "HTTPDNS_ACCOUNT_ID_1",
            "HTTPDNS_SECRET_KEY_1",
            "api-a.example,api-b.example".split(",").first()
        )

        // 備用端點
        val endpoint2 = ServerEndpoint(
            "43.132.55.55",
            "HTTPDNS_ACCOUNT_ID_2",
            "HTTPDNS_SECRET_KEY_2",
            "api-a.example,api-b.example".split(",").first()
        )

        val startTime = TimeSource.Monotonic.markNow()
        val serviceResult: MerchantResult = try {
            // Both endpoints use the first name of the comma-separated list, so primary and
            // fallback ask about the same host, "api-a.example".
            val loaderTencent = ServiceListLoader(endpoint)
            val result: MerchantResult = withContext(Dispatchers.IO, loaderTencent)

            // The fallback is taken only on an empty list. If the primary load throws, the catch
            // runs and the second endpoint is never tried.
            if (result.serverList.isNotEmpty()) {
                result
            } else {
                // 主要端點沒有結果時改用備用端點
                val loader2 = ServiceListLoader(endpoint2)

                withContext(Dispatchers.IO, loader2)
            }
        } catch (e: Exception) {
            val error = e.message ?: ""
            MerchantSearch.report(null, error,
                ErrorCallback(dnsResult, 15)
            )

            // An empty result makes the state below a failure, so errorOutput then receives the
            // dnsResult text.
            MerchantResult()
        }

        val endTime = startTime.elapsedNow()
        Log.d("Test", "service detail from tencent (${endTime.inWholeMilliseconds} ms) -> $serviceResult ")

        val services = serviceResult.serverList

        resultOutput.emit(endTime)

        val state = if (services.isNotEmpty()) "成功" else "失败"
        // Declared var so the count can be appended after the plain label is logged; a failure,
        // for example, becomes the label plus " (0)".
        var endedEvent = "$testName$state"
        logger.emit(endedEvent)
        endedEvent += " (${services.size})"
        logger.emit(endedEvent)

        detailOutput.emit("$endedEvent\n")
        detailOutput.emit("(${endTime.inWholeMilliseconds} ms)\n")
        if (services.isEmpty()) {
            errorOutput.emit(dnsResult.text)
        }

        return serviceResult
    }
}
