/*
 * Checks the web screen under Robolectric. Every test works on an activity that AppRun.main builds
 * from an intent carrying a url and a user agent, and on that activity's WebView. Page callbacks,
 * the file chooser and back presses are driven through Robolectric shadows, and the results are
 * read back from them.
 */
package com.k70369.czxb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val url = "https://198.51.100.20/?lang=zh"
    /**
     * This is a field, and JUnit makes a new instance for each test, so each test gets its own
     * activity and WebView.
     */
    private val main = AppRun.main(Intent().putExtra("url", url).putExtra("userAgent", "UA/1"))
    private val webView = AppRun.webView(main)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadsTheUrlWithTheUserAgentAndShowsPageLoading() {
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("UA/1", webView.settings.userAgentString)
        // The second child of the WebView's parent is taken to be the loading indicator.
        val progress = (webView.parent as ViewGroup).getChildAt(1)
        // Finished is sent before started, so both the hide and the show are observed.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // idle() runs what the callback queued on the main looper before the visibility is read.
        idle()
        assertEquals(View.GONE, progress.visibility)
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        idle()
        assertEquals(View.VISIBLE, progress.visibility)
    }

    @Test
    fun aFileChooserGetsThePickedFile() {
        var picked: Array<Uri>? = null
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { picked = it }, null)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        val file = Uri.parse("content://files/a.txt")
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)
    }

    @Test
    fun backGoesBackThenTakesTwoPressesToExitAndReArms() {
        // Two history entries give the WebView a page to go back to, so the first press goes back
        // and shows no toast.
        shadowOf(webView).pushEntryToHistory(url)
        shadowOf(webView).pushEntryToHistory("$url&page=2")
        main.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertNull(ShadowToast.getTextOfLatestToast())

        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        idle()
        // With onBack null, onBackPressed falls through to Activity's default, so a press in this
        // window would finish the activity.
        assertNull(main.onBack)
        // This is a real 2200 ms wait followed by idle, so the screen's delayed re-arm has run
        // before onBack is read.
        Thread.sleep(2200)
        idle()
        assertNotNull(main.onBack)

        main.onBackPressed()
        idle()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
