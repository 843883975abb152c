/*
 * Wraps each lookup of the line test in step, which reports the lookup's stage, time and outcome
 * through the caller's callbacks. Each step gets a fresh DnsResult, and fetchers append their
 * reports to it through ErrorCallback. That text reaches the error callback only when the step
 * yields null. The merchant-data lookups try IPs in order, over https for line A and over http for
 * line B.
 */
package app.merchant

import app.callback.ErrorCallback
import app.dns.DnsResult
import app.dns.MerchantDataFetcher
import app.server.MerchantResult
import com.k70369.czxb.data.model.MerchantData
import kotlin.time.Duration
import kotlin.time.TimeSource
import app.dns.MerchantInfoFetcher as ServerInfoFetcher

typealias SettingsRepository = t1.m_2

typealias DnsCallback = ErrorCallback

/** What the splash screen's retry control sends. */
enum class SettingsEvent { Retry }

/** The account whose merchant data the line test asks for. */
private const val ACCOUNT = "E1005"

/**
 * Lets a callback be called as emit(value); it does the same as invoke.
 */
fun <T> ((T) -> Unit).emit(value: T) {
    invoke(value)
}

/** Runs one step of the line test and reports it as the fetchers do; a null result is its failure. */
internal suspend fun <T : Any> step(
    name: String,
    stage: (String) -> Unit,
    duration: (Duration) -> Unit,
    dialog: (String) -> Unit,
    error: (String) -> Unit,
    block: suspend (DnsResult) -> T?,
): T? {
    stage(name)
    val sink = DnsResult()
    val startTime = TimeSource.Monotonic.markNow()
    // Reports that fetchers leave in sink are shown only on failure; a successful step drops them.
    val result = block(sink)
    val elapsed = startTime.elapsedNow()
    duration(elapsed)
    // The suffix depends on nullness alone, so a block must return null, not throw, to be reported
    // as failed. An exception leaves the stage at name and skips the timing lines.
    val ended = name + if (result == null) "失败" else "成功"
    stage(ended)
    dialog("$ended\n")
    // Example: a block that takes 1.5 s adds the outcome line and then (1500 ms) to the dialog.
    dialog("(${elapsed.inWholeMilliseconds} ms)\n")
    if (result == null) error(sink.text)
    return result
}

/** The first IP that answers with merchant data; data that carries an error counts as none. */
private suspend fun merchantData(ips: List<String>, useHttp: Boolean, sink: DnsResult) =
    ips.firstNotNullOfOrNull { MerchantDataFetcher(it, useHttp, ACCOUNT, ips.size, ErrorCallback(sink, 0)).fetch() }
        ?.takeIf { it.error.isEmpty() || run { sink.text += "${it.error}\n"; false } }

/**
 * A null fetch becomes an empty MerchantResult, so callers get an empty server list rather than
 * null.
 */
suspend fun primaryLookup(stage: (String) -> Unit, duration: (Duration) -> Unit, dialog: (String) -> Unit) =
    ServiceDetailAliFetcher(stage, duration, dialog).fetch() ?: MerchantResult()

/**
 * Its callback parameters come in a different order from primaryLookup's, so named arguments keep
 * the three String callbacks apart.
 */
suspend fun tencentLookup(stage: (String) -> Unit, dialog: (String) -> Unit, error: (String) -> Unit, duration: (Duration) -> Unit) =
    ServiceDetailTencentFetcher(stage, duration, dialog, error).fetch() ?: MerchantResult()

suspend fun domainLookup(
    stage: (String) -> Unit, dns: List<String>, dialog: (String) -> Unit, error: (String) -> Unit, duration: (Duration) -> Unit,
) = step("域名资料(線路A)...", stage, duration, dialog, error) { merchantData(dns, false, it) }

suspend fun hostLookup(
    stage: (String) -> Unit, hosts: List<String>, duration: (Duration) -> Unit, dialog: (String) -> Unit, error: (String) -> Unit,
) = step("域名资料(線路B)...", stage, duration, dialog, error) { merchantData(hosts, true, it) }

suspend fun infoLookup(
    stage: (String) -> Unit, duration: (Duration) -> Unit, dialog: (String) -> Unit, error: (String) -> Unit,
    servers: List<String>, merchantData: MerchantData,
) = step("域名资讯(線路A)...", stage, duration, dialog, error) {
    // domains.first() throws NoSuchElementException when the merchant data lists no domains.
    ServerInfoFetcher(ErrorCallback(it, 0), servers, merchantData.accountId, merchantData.domains.first().domain).fetch()
}

suspend fun hostInfoLookup(
    stage: (String) -> Unit, merchantData: MerchantData, duration: (Duration) -> Unit, dialog: (String) -> Unit, error: (String) -> Unit,
) = MerchantInfoFetcher(stage, merchantData, duration, dialog, error).fetch()
