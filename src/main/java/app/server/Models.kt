package app.server

/** The service list: its servers and the account that the DNS resolve names. */
data class MerchantResult(val serverList: List<String> = emptyList(), val credentialDns: String = "")

/** An HTTPDNS answer: its hosts, or a positive count in timeoutMs. */
data class MerchantResponse(val hosts: List<String>, val credential: String, val timeoutMs: Int)

/** An HTTPDNS endpoint: its address, account id, secret key, and the domain asked for. */
data class ServerEndpoint(val host: String, val accountId: String, val secretKey: String, val domain: String)
