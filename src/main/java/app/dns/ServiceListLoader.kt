/*
 * Turns the endpoint's HTTPDNS service-list answer into a MerchantResult: the answer is decrypted
 * with the secret key, split on ";" and paired with the account id. An answer that decodes to an
 * empty string still gives one empty host.
 */
package app.dns

import app.server.MerchantResult
import app.server.ServerEndpoint
import app.util.decodeHosts
import kotlinx.coroutines.CoroutineScope

/** Line B: the service list from HTTPDNS, its hosts separated by ";". */
class ServiceListLoader(private val config: ServerEndpoint) : suspend (CoroutineScope) -> MerchantResult {
    override suspend fun invoke(scope: CoroutineScope) = MerchantResult(
        ApiClient.fetchList(config, ListType.ServiceList).decodeHosts(config.secretKey).split(";"),
        config.accountId
    )
}
