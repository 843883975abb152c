/*
 * Fetches merchant data from a single DNS host using a time-stamped auth token, over at most three
 * attempts. Each attempt calls three ApiClient endpoints in a fixed order and returns the first
 * success as MerchantData, converting the second and third response shapes. Failures go to
 * reporter with the host, except NoDataException from the first two calls. Attempts are 500 ms
 * apart, and null is returned once all of them fail.
 */
package app.dns

import android.util.Log
import app.errors.NoDataException
import app.util.hash
import com.k70369.czxb.data.model.Domain
import com.k70369.czxb.data.model.MerchantData
import kotlinx.coroutines.delay
import java.time.LocalDateTime
import java.time.ZoneId

class MerchantDataFetcher(
    private val dnsIp: String,
    private val useHttp: Boolean,
    private val account: String,
    private val ipCount: Int,
    private val reporter: (String, String) -> Unit
) {
    suspend fun fetch(): MerchantData? {
        // The token is built once, so every request in every attempt sends the same timestamp.
        val auth = generateAuth()
        val retryCount = 3

        Log.d(
            "Test",
            "getMerchantData...\n" + "url -> " + if (useHttp) {
                "http://$dnsIp/account_domain.php?account=$account&auth=$auth&ips=$ipCount"
            } else {
                "https://$dnsIp:61507/account_domain.php?account=$account&auth=$auth&ips=$ipCount"
            }
        )

        // With three calls per attempt, this loop makes at most nine requests.
        repeat(retryCount) { attempt ->
            Log.d("Test", "=======Test ${attempt + 1}=======")

            // Each response format is tried in turn before waiting for the next attempt.
            runCatching { ApiClient.create(dnsIp, useHttp).getMerchantData(account, auth, ipCount) }
                .onFailure { if (it::class.java != NoDataException::class.java) reporter(dnsIp, it.message.toString()) }
                .onSuccess { return it }

            runCatching { ApiClient.create(dnsIp, useHttp).getMerchantData2(account, auth, ipCount) }
                .onFailure { if (it::class.java != NoDataException::class.java) reporter(dnsIp, it.message.toString()) }
                .onSuccess {
                    // This response shape has no value for the seventh field, so it gets an empty
                    // list.
                    return MerchantData(
                        it.accountId, it.args, it.cdnKey, it.domains, it.error, it.httpId,
                        emptyList(), it.renewTime, it.runMode, it.useAgent, it.protocol
                    )
                }

            // Unlike the two calls above, this one reports every failure, including
            // NoDataException.
            runCatching { ApiClient.create(dnsIp, useHttp).getMerchantDataError(account, auth, ipCount) }
                .onFailure { reporter(dnsIp, it.message.toString()) }
                .onSuccess {
                    // This shape carries only the account id, domains and error, so its domains
                    // value is wrapped in a single Domain with blank fields.
                    return MerchantData(
                        it.accountId, "", "", listOf(Domain(it.domains, "", "", "", "", "")),
                        it.error, "", emptyList(), "", "", "", ""
                    )
                }

            delay(500)
        }

        return null
    }

    private fun generateAuth(): String {
        // The local time is converted back through the system zone, so the result is the current
        // epoch milliseconds.
        val auth =
            LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val authKey = hash("${auth}_AUTH_SALT_PLACEHOLDER")
        println("URL -> http://$dnsIp/account_domain.php?account=E1005&auth=${auth}_${authKey}")
        // For example, millis 1000 gives "1000_" followed by the hash of "1000" joined to the
        // fixed suffix.
        return "${auth}_${authKey}"
    }
}
