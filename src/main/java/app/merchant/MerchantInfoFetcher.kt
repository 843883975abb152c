/*
 * Runs a timed merchant-info lookup against two HTTP DNS endpoints and reports progress and
 * outcome through the injected callbacks. fetch builds both endpoints for the first configured
 * domain and times lookup. lookup queries one endpoint on the IO dispatcher and falls back to the
 * other when no hosts come back. A DnsResult created per call is shared with lookup, which appends
 * to its text, and that text reaches errorOutput only when no MerchantInfo is found.
 */
package app.merchant

import android.util.Log
import app.callback.ErrorCallback
import app.dns.DnsResult
import app.dns.ServerListLoader
import app.search.MerchantSearch
import app.server.MerchantResponse
import app.server.ServerEndpoint
import com.k70369.czxb.data.model.MerchantData
import com.k70369.czxb.data.model.MerchantInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration
import kotlin.time.TimeSource

// 取得域名資訊(線路B)
class MerchantInfoFetcher(
    private val logger: (String) -> Unit,
    private val merchantData: MerchantData,
    private val resultOutput: (Duration) -> Unit,
    private val detailOutput: (String) -> Unit,
    private val errorOutput: (String) -> Unit
) {
    suspend fun  fetch(): MerchantInfo? {
        val testName = "域名资讯(線路B)..."
        // The bare label is reported first, and the same label with a result word appended is
        // reported at the end.
        logger.emit(testName)

        // Starts empty so errorOutput receives only text added during this call, such as the
        // not-found line from lookup.
        val dnsResult = DnsResult().apply { text = "" }

        val bootTime = 0.milliseconds
        // Both endpoints target the first entry of merchantData.domains. first() throws when that
        // list is empty, and since this runs before the try, the exception leaves fetch.
        val endpoint = ServerEndpoint(
            "119.29.29.98",
            "HTTPDNS_ACCOUNT_ID_1",
            "HTTPDNS_SECRET_KEY_1",
            merchantData.domains.first().domain
        )

        val endpoint2 = ServerEndpoint(
            "43.132.55.55",
            "HTTPDNS_ACCOUNT_ID_2",
            "HTTPDNS_SECRET_KEY_2",
            merchantData.domains.first().domain
        )

        val startTime = TimeSource.Monotonic.markNow()
        // endpoint2 is queried first and endpoint only as the fallback. Any exception from either
        // lookup is reported with code 13 and becomes a null result.
        val merchantInfo: MerchantInfo? = try {
            lookup(dnsResult, endpoint2, endpoint)
        } catch (e: Exception) {
            val error = e.message ?: ""
            MerchantSearch.report(null, error,
                ErrorCallback(dnsResult, 13)
            )
            null
        }

        val endTime = startTime.elapsedNow()
        Log.d("Test", "durationOfMerchantInfo -> ${endTime.inWholeMilliseconds} ms")

        // bootTime is zero, so the reported duration equals the measured time; for example, 420 ms
        // elapsed gives 420 ms.
        val duration = bootTime + endTime
        resultOutput.emit(duration)

        Log.d("Test", "merchant info -> $merchantInfo")
        val state = if (merchantInfo == null) "失败" else "成功"
        val endedEvent = "$testName$state"
        logger.emit(endedEvent)

        detailOutput.emit("$endedEvent\n")
        detailOutput.emit("(${duration.inWholeMilliseconds} ms)\n")
        // On failure the accumulated dnsResult text goes to errorOutput; on success only the
        // client IP is added to the details.
        if (merchantInfo == null) {
            errorOutput.emit(dnsResult.text)
        } else {
            detailOutput.emit("User IP -> ${merchantInfo.clientIP}\n")
        }

        return merchantInfo
    }

    // 先查詢第一個端點，沒有結果時改用第二個端點
    private suspend fun lookup(
        dnsResult: DnsResult,
        cnEndpoint: ServerEndpoint,
        hkEndpoint: ServerEndpoint
    ): MerchantInfo? {
        val dispatcher = Dispatchers.IO
        val lookupCn = ServerListLoader(cnEndpoint)

        // Runs the loader on the IO dispatcher and suspends until it yields a MerchantResponse.
        val response: MerchantResponse = withContext(dispatcher, lookupCn)
        Log.d("Test", "client ip -> $response")

        response.let {
            // A positive timeout is reported with code 11 but does not end the attempt. Hosts
            // returned alongside it still count, so timeoutMs 3000 with two hosts still returns a
            // MerchantInfo.
            if (it.timeoutMs > 0) {
                MerchantSearch.report(null, "${it.timeoutMs} (CN)\n",
                    ErrorCallback(dnsResult, 11))
            }

            if (it.hosts.isNotEmpty()) {
                return MerchantInfo("", it.credential, it.hosts, 0, 0)
            }
        }

        // Reached only when the first response had no hosts. A timeout on this fallback is
        // reported with code 12.
        val lookupHk = ServerListLoader(hkEndpoint)
        val responseHK: MerchantResponse = withContext(dispatcher, lookupHk)

        responseHK.let {
            if (it.timeoutMs > 0) {
                MerchantSearch.report(null, "${it.timeoutMs} (HK)\n",
                    ErrorCallback(dnsResult, 12))
            }

            if (it.hosts.isNotEmpty()) {
                return MerchantInfo("", it.credential, it.hosts, 0, 0)
            }
        }

        // Appended so fetch has a readable reason to pass to errorOutput when both responses are
        // empty.
        dnsResult.text += "merchant info not found...\n"

        return null
    }
}
