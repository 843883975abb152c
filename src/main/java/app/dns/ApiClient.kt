/*
 * Builds the Retrofit services and the raw HTTPDNS call that the line test uses, all over one
 * OkHttpClient. Every request passes through an interceptor that can send it to a replacement
 * server, chosen by a system property, while keeping the original host in the Host header. Replies
 * are read by a converter that accepts a JSON object only when it carries every field of the
 * requested class, so one endpoint can be read as several reply shapes.
 */
package app.dns

import app.errors.NoDataException
import app.server.ServerEndpoint
import app.util.encodeHosts
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.k70369.czxb.data.model.HttpDnsInfo
import com.k70369.czxb.data.model.MerchantData
import com.k70369.czxb.data.model.MerchantData2
import com.k70369.czxb.data.model.MerchantDataError
import com.k70369.czxb.data.model.MerchantInfo
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.lang.reflect.Modifier
import java.lang.reflect.Type

enum class ListType { ServiceList, ClientList }

interface DnsResolver {
    @GET("resolve")
    suspend fun resolve(@Query("account") account: String, @Query("hosts") hosts: String): HttpDnsInfo
}

interface MerchantApi {
    @GET("{account}/d")
    suspend fun getMerchantInfo(@Path("account") account: String, @Query("host") domain: String): MerchantInfo

    /**
     * These three methods ask the same endpoint with the same query and differ only in return
     * type. Through ShapeConverterFactory, that type decides which reply shape is accepted and
     * which one throws NoDataException, so one reply can be tried against each shape.
     */
    @GET("account_domain.php")
    suspend fun getMerchantData(@Query("account") account: String, @Query("auth") auth: String, @Query("ips") ips: Int): MerchantData

    @GET("account_domain.php")
    suspend fun getMerchantData2(@Query("account") account: String, @Query("auth") auth: String, @Query("ips") ips: Int): MerchantData2

    @GET("account_domain.php")
    suspend fun getMerchantDataError(@Query("account") account: String, @Query("auth") auth: String, @Query("ips") ips: Int): MerchantDataError
}

/** Reads a JSON reply into the class asked for, or throws NoDataException when one of its fields is missing. */
private object ShapeConverterFactory : Converter.Factory() {
    private val gson = Gson()

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any> { body ->
            val json = JsonParser.parseString(body.string())
            // Static fields are skipped, so only the properties Gson fills must appear as keys;
            // the check ignores extra keys in the reply.
            val fields = (type as Class<*>).declaredFields.filter { !Modifier.isStatic(it.modifiers) }
            // Example: a reply without a backups key fails for MerchantData, which declares
            // backups, but passes for MerchantData2. A JSON array or primitive always fails.
            if (!json.isJsonObject || fields.any { !json.asJsonObject.has(it.name) }) throw NoDataException()
            gson.fromJson(json, type)
        }
}

object ApiClient {
    /** The system property that sends every request to the replacement server at host:port. */
    const val SERVER_PROPERTY = "czxb.server"

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        // Host is read from the request before local() rewrites its URL, so the replacement server
        // still receives the host that was meant.
        chain.proceed(request.newBuilder().url(local(request.url())).header("Host", request.url().host()).build())
    }.build()

    /** The URL itself, or, with the setting, the same path on the replacement server. */
    fun local(url: HttpUrl): HttpUrl = System.getProperty(SERVER_PROPERTY)?.let {
        // The setting must be name:port with a numeric port, because a value without a colon goes
        // whole to toInt, which throws. With port 8080, a request keeps its path and query but
        // goes over plain http to that name and port.
        url.newBuilder().scheme("http").host(it.substringBefore(':')).port(it.substringAfter(':').toInt()).build()
    } ?: url

    fun createRetrofit(baseUrl: String): Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(ShapeConverterFactory).build()

    /**
     * Plain http uses the scheme's default port, and https uses a fixed one; the trailing slash is
     * what Retrofit requires of a base URL.
     */
    fun create(ip: String, useHttp: Boolean): MerchantApi =
        createRetrofit(if (useHttp) "http://$ip/" else "https://$ip:61507/").create(MerchantApi::class.java)

    /** The HTTPDNS answer for the endpoint's domain, as the raw body. */
    fun fetchList(endpoint: ServerEndpoint, type: ListType): String {
        // The domain is sent DES-encrypted with the account's secret key and hex-encoded, so it
        // needs no URL escaping; type goes out as its enum name.
        val dn = endpoint.domain.encodeHosts(endpoint.secretKey)
        val request = Request.Builder().url("http://${endpoint.host}/d?dn=$dn&id=${endpoint.accountId}&type=$type").build()
        // The call runs synchronously on the calling thread. A non-2xx status throws
        // IllegalStateException carrying the code, and use closes the response on every path.
        client.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code()}" }
            return response.body()!!.string()
        }
    }
}
