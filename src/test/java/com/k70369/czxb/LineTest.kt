/*
 * Runs the splash activity against LineServer with the default data file and checks where it sends
 * the user. Line A is used normally, line B when line A's server list is empty, and the shown
 * stage and error are checked when a step fails. Each test edits the shared data object before
 * starting the splash, because the server reads that same object on every request.
 */
package com.k70369.czxb

import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.LineServer

@RunWith(RobolectricTestRunner::class)
class LineTest {
    private val data = LineServer.read()
    private val server = LineServer(data).also { it.start() }
    private val merchantData get() = data.getAsJsonObject("merchantData").getAsJsonObject("E1005")

    @After
    fun stop() = server.stop()

    @Test
    fun lineAOpensTheSiteWithItsUserAgent() {
        val intent = AppRun.awaitTest(AppRun.splash())!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("https://198.51.100.20/?lang=zh", intent.getStringExtra("url"))
        assertEquals("Mozilla/5.0 (Linux; Android) E1005/H01", intent.getStringExtra("userAgent"))
    }

    @Test
    fun lineBTakesOverWhenLineAIsEmpty() {
        // An empty server list for line A makes the splash fall back to line B, whose address
        // comes from the httpdns entry added next.
        data.getAsJsonObject("serviceList").add("serverList", JsonArray())
        data.getAsJsonObject("httpdns").addProperty("www.site.example", "198.51.100.30")
        // A useAgent of "0" is expected to leave the intent without a user agent.
        merchantData.addProperty("useAgent", "0")
        val splash = AppRun.splash()
        val intent = AppRun.awaitTest(splash)!!
        assertTrue(AppRun.model(splash).fromTencentCloud)
        assertEquals("https://198.51.100.30/?lang=zh", intent.getStringExtra("url"))
        assertNull(intent.getStringExtra("userAgent"))
    }

    @Test
    fun aFailingStepStopsWithItsErrorAndRetryRunsAgain() {
        // Both DNS hosts then answer 503 "down", so the service-location step fails.
        data.getAsJsonArray("down").apply { add("dns-a.example"); add("dns-b.example") }
        val splash = AppRun.splash()
        assertNull(AppRun.awaitTest(splash))
        val (stage, _, error) = AppRun.screen(splash)
        assertEquals("服务位置(線路A)...失败 (0)", stage)
        assertTrue(error, error.contains("dns-b.example -> HTTP 503"))

        // Emptying the down list lets a retry on the same activity succeed.
        data.add("down", JsonArray())
        AppRun.retry(splash)
        assertNotNull(AppRun.awaitTest(splash))
    }

    @Test
    fun anExceptionShowsAsTheError() {
        merchantData.add("domains", JsonArray())
        val splash = AppRun.splash()
        assertNull(AppRun.awaitTest(splash))
        assertEquals("List is empty.", AppRun.screen(splash)[2])
    }
}
