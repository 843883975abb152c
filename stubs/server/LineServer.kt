// Replacement for every server the app asks (line A's list host, the DNS resolve servers, HTTPDNS,
// the merchant data and merchant info servers): one local HTTP server that answers from a data file,
// the original host read from the Host header. Starting it sets the app's setting that sends every
// request here.
package server

import app.dns.ApiClient
import app.util.decodeHosts
import app.util.encodeHosts
import app.util.hash
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class LineServer(private val data: JsonObject) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Starts answering and points the app here; returns this server's address. */
    fun start(): String {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        return "127.0.0.1:${server.address.port}".also { System.setProperty(ApiClient.SERVER_PROPERTY, it) }
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty()
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&")
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (code, body) = when {
            data.getAsJsonArray("down").any { it.asString == host } -> 503 to "down"
            path == "/services.json" -> 200 to data["serviceList"].toString()
            path == "/resolve" -> 200 to """{"dns":${data.getAsJsonObject("dns")[query["account"]] ?: "[]"}}"""
            path == "/d" -> httpDns(query["id"], query["dn"].orEmpty())
            path == "/account_domain.php" -> 200 to merchantData(query["account"].orEmpty(), query["auth"].orEmpty())
            path.endsWith("/d") -> data.getAsJsonObject("merchantInfo")[query["host"]]?.let { 200 to it.toString() } ?: (404 to "not found")
            else -> 404 to "not found"
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Decrypts the domain with the account's key; answers a count as it is, hosts encrypted, and "0" for no record. */
    private fun httpDns(account: String?, dn: String): Pair<Int, String> {
        val key = data.getAsJsonObject("httpdnsKeys")[account]?.asString ?: return 403 to "unknown id"
        val answer = data.getAsJsonObject("httpdns")[dn.decodeHosts(key)]?.asString ?: return 200 to "0"
        return 200 to if (answer.toIntOrNull() != null) answer else answer.encodeHosts(key)
    }

    /** The account's data in the shape the data file gives it, or an error reply for a token that does not check. */
    private fun merchantData(account: String, auth: String): String {
        val (time, digest) = auth.split("_").let { it.first() to it.last() }
        if (hash("${time}_${data["salt"].asString}") != digest) {
            return """{"accountId":"$account","domains":"","error":"auth refused"}"""
        }
        return data.getAsJsonObject("merchantData")[account]?.toString()
            ?: """{"accountId":"$account","domains":"","error":"unknown account"}"""
    }

    companion object {
        const val DEFAULT_DATA = "stubs/server/lines.json"

        fun read(file: String = DEFAULT_DATA): JsonObject = JsonParser.parseString(File(file).readText()).asJsonObject
    }
}
