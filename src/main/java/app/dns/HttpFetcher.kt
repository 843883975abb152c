/*
 * Performs one HTTP GET on baseUrl and returns the body on 200, the status code as text otherwise,
 * or the exception message (empty if null) on failure.
 */
package app.dns

import android.util.Log
import app.util.readString
import java.net.HttpURLConnection
import java.net.URL

/**
 * @param baseUrl 请求的url地址
 */
class HttpFetcher(private val baseUrl: String) {
    suspend fun fetch(): String {
        Log.d("Test","baseUrl -> $baseUrl")
        val url = URL(baseUrl)
        val conn = url.openConnection() as HttpURLConnection
        return try {
            conn.requestMethod = "GET"
            conn.connect()
            val code = conn.responseCode
            if (code == HttpURLConnection.HTTP_OK) {
                conn.inputStream.readString()
            } else {
                // 非 200 时返回响应码
                code.toString()
            }
        } catch (e: Exception) {
            e.message ?: ""
        } finally {
            // Releases the connection on success, non-200 and exception paths.
            conn.disconnect()
        }
    }
}
