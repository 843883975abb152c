/*
 * Drives the fetchers against a LineServer built from the line data, changing replies by editing
 * that JSON while the server runs. JUnit makes a new instance for each test, so every test starts
 * from freshly read data and its own server, which is stopped afterwards. Hosts listed under down
 * answer HTTP 503, and failures are read back as reports or as DnsResult text.
 */
package com.k70369.czxb

import app.dns.DnsResult
import app.dns.HttpDnsResolver
import app.dns.MerchantDataFetcher
import app.dns.ServerListLoader
import app.merchant.DnsCallback
import app.server.MerchantResponse
import app.server.MerchantResult
import app.server.ServerEndpoint
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.k70369.czxb.data.model.MerchantData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.LineServer
import app.dns.MerchantInfoFetcher as ServerInfoFetcher
import app.merchant.MerchantInfoFetcher as HttpDnsInfoFetcher

@RunWith(RobolectricTestRunner::class)
class FetcherTest {
    /**
     * Edits to data after start still change the replies, since the server keeps this same object.
     */
    private val data = LineServer.read()
    private val server = LineServer(data).also { it.start() }
    private val reports = mutableListOf<String>()
    /**
     * A null host shows up as null in reports, which the info test counts.
     */
    private val reporter = { host: String?, message: String -> reports += "$host: $message" }
    private val ips = listOf("198.51.100.20", "198.51.100.21")

    @After
    fun stop() = server.stop()

    /**
     * Adds a host to the down list, after which its requests get HTTP 503.
     */
    private fun down(host: String) = data.getAsJsonArray("down").add(host)

    @Test
    fun merchantDataReadsEachReplyShapeAndReportsFailures() = runBlocking {
        val fetcher = MerchantDataFetcher("198.51.100.10", false, "E1005", 2, reporter)
        val reply = data.getAsJsonObject("merchantData").getAsJsonObject("E1005")
        // With every field present, the reply reads as full merchant data.
        assertEquals("H01", fetcher.fetch()!!.httpId)
        // Without backups the reply still yields data, now through the MerchantData2 shape.
        reply.remove("backups")
        assertEquals("H01", fetcher.fetch()!!.httpId)
        // The error shape's plain-text domains come back as a single Domain, and the error is
        // kept.
        data.getAsJsonObject("merchantData").add("E1005", JsonParser.parseString("""{"accountId":"E1005","domains":"b.example","error":"closed"}"""))
        fetcher.fetch()!!.let {
            assertEquals("b.example", it.domains.single().domain)
            assertEquals("closed", it.error)
        }
        // None of the three shapes produced a report.
        assertEquals(emptyList<String>(), reports)

        down("198.51.100.10")
        assertNull(fetcher.fetch())
        // Once the IP is down, fetch gives null and leaves nine reports, every one a 503 for that
        // IP.
        assertEquals(9, reports.size)
        assertTrue(reports.all { it.startsWith("198.51.100.10: HTTP 503") })
    }

    @Test
    fun httpDnsResolverTriesEachServerForThreeRounds() = runBlocking {
        val list = MerchantResult(listOf("down.example", "dns-a.example"), "E1005")
        down("down.example")
        // With one server down, resolving still succeeds through the other.
        assertEquals(listOf("198.51.100.10", "198.51.100.11"), HttpDnsResolver(list, DnsCallback(DnsResult(), 0), "").resolve().dns)
        down("dns-a.example")
        val sink = DnsResult()
        assertEquals(emptyList<String>(), HttpDnsResolver(list, DnsCallback(sink, 0), "").resolve().dns)
        // With both servers down, three rounds are marked, and each round reports both servers:
        // six 503 lines in ErrorCallback's host -> message form.
        assertEquals(3, Regex("=======Test \\d=======").findAll(sink.text).count())
        assertEquals(6, Regex("example -> HTTP 503").findAll(sink.text).count())
    }

    @Test
    fun merchantInfoTriesTheNextHostAndRetries() = runBlocking {
        val hosts = listOf("down.example", "dns-a.example")
        down("down.example")
        // The down host is reported once, and the next host answers.
        assertEquals(listOf("198.51.100.20"), ServerInfoFetcher(reporter, hosts, "E1005", "www.site.example").fetch()!!.ips)
        assertEquals(listOf("down.example: HTTP 503 Service Unavailable"), reports.filter { it.startsWith("down") })
        reports.clear()
        // An unknown domain fails on every host for three rounds, each round opened by a report
        // with a null host.
        assertNull(ServerInfoFetcher(reporter, hosts, "E1005", "unknown.example").fetch())
        assertEquals(3, reports.count { it.startsWith("null: =======Test") })
        assertEquals(3, reports.count { it.startsWith("dns-a.example: HTTP 404") })
    }

    @Test
    fun serverListLoaderReadsHostsCountsAndUndecodableAnswers() = runBlocking {
        val endpoint = ServerEndpoint("119.29.29.98", "HTTPDNS_ACCOUNT_ID_1", "HTTPDNS_SECRET_KEY_1", "www.site.example")
        // The default answer gives the two hosts and a count of 0; an answer of 3 gives no hosts
        // and 3; and -1 gives no hosts and 0.
        assertEquals(MerchantResponse(ips, "HTTPDNS_ACCOUNT_ID_1", 0), ServerListLoader(endpoint).load())
        data.getAsJsonObject("httpdns").addProperty("www.site.example", "3")
        assertEquals(MerchantResponse(emptyList(), "HTTPDNS_ACCOUNT_ID_1", 3), ServerListLoader(endpoint).load())
        data.getAsJsonObject("httpdns").addProperty("www.site.example", "-1")
        assertEquals(MerchantResponse(emptyList(), "HTTPDNS_ACCOUNT_ID_1", 0), ServerListLoader(endpoint).load())
    }

    @Test
    fun lineBMerchantInfoAsksBothEndpointsAndReportsCounts() = runBlocking {
        data.getAsJsonObject("httpdns").addProperty("www.site.example", "3")
        // Read afresh, so the merchant data is the original data, not the copy this test edits.
        val merchantData = LineServer.read().getAsJsonObject("merchantData")["E1005"]
        val errors = mutableListOf<String>()
        val fetcher = HttpDnsInfoFetcher({}, Gson().fromJson(merchantData, MerchantData::class.java), {}, {}, { errors += it })
        assertNull(fetcher.fetch())
        // Both endpoints answer with the count 3, so no info is found, and one error text lists
        // both counts before the not-found line.
        assertEquals(listOf("3 (CN)\n3 (HK)\nmerchant info not found...\n"), errors)
    }
}
