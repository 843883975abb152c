/*
 * Loads the client host list for a ServerEndpoint into a MerchantResponse carrying
 * config.accountId. A positive integer response becomes timeoutMs with no hosts; any other
 * response is decoded with config.secretKey and split on ";" into hosts.
 */
package app.dns

import android.util.Log
import app.server.MerchantResponse
import app.server.ServerEndpoint
import app.util.decodeHosts
import kotlinx.coroutines.CoroutineScope

class ServerListLoader(private val config: ServerEndpoint) : suspend (CoroutineScope) -> MerchantResponse {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load(): MerchantResponse {
        // 1) 拉取列表原始内容
        val raw = ApiClient.fetchList(config, ListType.ClientList)
        // 2) 尝试把 raw 转为整数
        val ttl = raw.toIntOrNull()
        // 3) 根据结果构造 MerchantResponse
        return if (ttl != null && ttl > 0) {
            // raw 是正整数时，列表为空并带上该数值
            MerchantResponse(
                hosts = emptyList(),
                credential = config.accountId,
                timeoutMs = ttl
            )
        } else {
            // raw 需先解码，再按 ";" 分割为主机列表
            var hosts: List<String> = emptyList()
            // A decode failure is only logged, giving an empty host list with timeoutMs 0.
            try {
                val decodedList = raw.decodeHosts(config.secretKey)
                hosts = decodedList.split(";")
            } catch (e: Exception) {
                Log.e("Test", e.message.toString())
            }
            MerchantResponse(
                hosts = hosts,
                credential = config.accountId,
                timeoutMs = 0
            )
        }
    }
}
