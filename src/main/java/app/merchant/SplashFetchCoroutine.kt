/*
 * Drives the splash start-up chain, which turns a merchant server list into a URL and then opens
 * MainActivity with it. A primary lookup runs first, and a fallback lookup runs only if the
 * primary finds nothing. The branch that follows either looks up host data directly or resolves
 * DNS first; both then fetch merchant data and info, and MerchantSearch builds the final URL. Each
 * step reports through owner's update callbacks, and any step that yields nothing ends the run
 * quietly.
 */
package app.merchant

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.k70369.czxb.MainActivity
import com.k70369.czxb.data.model.MerchantData
import com.k70369.czxb.data.model.MerchantInfo
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.server.MerchantResult
import app.search.MerchantSearch

internal class SplashFetchCoroutine(private val owner: SettingsRepository) {
    suspend fun run() {
        try {
            // Resets owner.startTime to zero at the start of each run, so the total logged at the
            // end covers only this run.
            owner.startTime = 0.toDuration(DurationUnit.MILLISECONDS)
            owner.log("Ver 6.1.6  \u94f6\u6cb3\n")

            var lookupResult = withContext(Dispatchers.Default) {
                primaryLookup(
                    owner::updateCurrentStage,
                    owner::updateTotalDuration,
                    owner::updateDialogMessage,
                )
            }
            if (lookupResult.serverList.isEmpty()) {
                lookupResult = withContext(Dispatchers.Default) {
                    tencentLookup(
                        owner::updateCurrentStage,
                        owner::updateDialogMessage,
                        owner::updateErrorMessage,
                        owner::updateTotalDuration,
                    )
                }
                // fromTencentCloud is set only when the fallback succeeds, and it selects the
                // direct host branch below. This code never clears it.
                if (lookupResult.serverList.isNotEmpty()) {
                    owner.fromTencentCloud = true
                    Log.d("Test", "readTencentCloud...")
                } else {
                    lookupResult = MerchantResult()
                }
            }

            // This refresh runs before the empty check, so it happens whether or not any server
            // was found.
            owner.refresh()
            if (lookupResult.serverList.isEmpty()) {
                return
            }

            // Both values are assigned on either branch. Each `?: return` leaves the run without
            // an error when a step yields null.
            val merchantData: MerchantData
            val merchantInfo: MerchantInfo
            // Entries from Tencent Cloud skip the HTTP DNS lookup.
            if (owner.fromTencentCloud) {
                // also runs before the elvis operator, so refresh happens even when hostLookup
                // yields null and the run then returns.
                merchantData = withContext(Dispatchers.Default) {
                    hostLookup(
                        owner::updateCurrentStage,
                        lookupResult.serverList,
                        owner::updateTotalDuration,
                        owner::updateDialogMessage,
                        owner::updateErrorMessage,
                    )
                }.also { owner.refresh() } ?: return

                merchantInfo = withContext(Dispatchers.Default) {
                    hostInfoLookup(
                        owner::updateCurrentStage,
                        merchantData,
                        owner::updateTotalDuration,
                        owner::updateDialogMessage,
                        owner::updateErrorMessage,
                    )
                }.also { owner.refresh() } ?: return
            } else {
                // This branch resolves addresses first. DnsLookupCoroutine switches to the IO
                // dispatcher inside this Default context.
                val dns = withContext(Dispatchers.Default) {
                    DnsLookupCoroutine(
                        owner::updateCurrentStage,
                        owner::updateTotalDuration,
                        owner::updateDialogMessage,
                        owner::updateErrorMessage,
                        lookupResult,
                    ).run()
                }.also { owner.refresh() }
                // An empty address list ends the run. DnsLookupCoroutine has already sent its
                // error text through updateErrorMessage.
                if (dns.isEmpty()) {
                    return
                }

                merchantData = withContext(Dispatchers.Default) {
                    domainLookup(
                        owner::updateCurrentStage,
                        dns,
                        owner::updateDialogMessage,
                        owner::updateErrorMessage,
                        owner::updateTotalDuration,
                    )
                }.also { owner.refresh() } ?: return

                merchantInfo = withContext(Dispatchers.Default) {
                    // Unlike hostInfoLookup, this step receives the original server list as well
                    // as the merchant data.
                    infoLookup(
                        owner::updateCurrentStage,
                        owner::updateTotalDuration,
                        owner::updateDialogMessage,
                        owner::updateErrorMessage,
                        lookupResult.serverList,
                        merchantData,
                    )
                }.also { owner.refresh() } ?: return
            }

            // resolveUrl runs in the caller's context, without the withContext wrapper used by the
            // steps above.
            val merchantUrl = MerchantSearch.resolveUrl(
                merchantInfo,
                merchantData,
                owner::updateCurrentStage,
                owner::updateDialogMessage,
                owner::updateErrorMessage,
                owner::updateTotalDuration,
            ).also { owner.refresh() } ?: return

            Log.d("Test", "total duration -> ${owner.startTime.inWholeMilliseconds} ms")
            Log.d("Test", "state -> \n${owner.uiState.value.details}")

            Intent(owner.context, MainActivity::class.java).apply {
                // This flag lets startActivity work from owner.context even when that context is
                // not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Bundle().apply {
                    putString("url", merchantUrl.toString())
                    // The user agent is added only when useAgent is exactly the string "1"; any
                    // other value, including null, leaves it out.
                    if (merchantData.useAgent == "1") {
                        putString("userAgent", merchantUrl.userAgent)
                    }
                    putExtras(this)
                }
                owner.context.startActivity(this)
                owner.loadingState.markDone(null)
            }
            // markDone and reset run only on the success path. Early returns and caught exceptions
            // skip both calls.
            owner.loadingState.reset(null, false)
        } catch (e: CancellationException) {
            // CancellationException is rethrown so that coroutine cancellation keeps propagating
            // instead of being reported by the generic handler below.
            throw e
        } catch (e: Exception) {
            // Any other exception from any step goes to showError, with a fixed text used when its
            // message is null.
            owner.showError(e.message ?: "Unknown Exception")
            Log.e("Test", "splash activity error -> ${e.message}")
        }
    }

}
