/*
 * Test driver for the real activities under Robolectric. It starts the splash as the launcher
 * would, pumps the main looper while the line test runs, and reads the splash views by their
 * position in SplashActivity's layout.
 */
package com.k70369.czxb

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import runtime.ViewModelProviderImpl
import screens.HomeScreenUi
import t1.m_2

/** Runs the app as Android does: the launcher's SplashActivity, then the activity it opens. */
object AppRun {
    fun splash(): SplashActivity = Robolectric.buildActivity(
        SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    /**
     * Reads the view model from the splash's own store, so it gets the model that the screen
     * observes.
     */
    fun model(splash: SplashActivity) = ViewModelProviderImpl(splash.viewModelStore).get(m_2::class) as m_2

    /**
     * Child 0 of the content frame is the LinearLayout that SplashActivity sets; its children are
     * stage, details, error and retry, in that order.
     */
    private fun content(splash: SplashActivity) = splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup

    /** What the splash screen shows: stage, dialog lines, error. */
    fun screen(splash: SplashActivity) = (0..2).map { (content(splash).getChildAt(it) as TextView).text.toString() }

    fun retry(splash: SplashActivity) = (content(splash).getChildAt(3) as Button).performClick()

    /** Runs the main looper until the line test ends; returns the intent it started, if any. */
    fun awaitTest(splash: SplashActivity, onChange: (List<String>) -> Unit = {}): Intent? {
        val model = model(splash)
        var shown = emptyList<String>()
        // After 60 s of wall time the loop gives up, and error throws IllegalStateException.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            // Runs queued main-thread work, including the test's coroutine, which runs on
            // Dispatchers.Main.
            shadowOf(Looper.getMainLooper()).idle()
            // onChange fires only when the three texts differ from the last ones passed on.
            screen(splash).let { if (it != shown) onChange(it).also { _ -> shown = it } }
            // Checked before running, so an activity started in the final pass is still returned.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            // The test ended without opening anything.
            if (!model.loadingState.running) return null
            // A short pause lets work on other threads advance between passes.
            Thread.sleep(2)
        }
        error("the line test did not end")
    }

    fun main(intent: Intent): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Finds the page by the id that HomeScreenUi gave it.
     */
    fun webView(main: MainActivity) = main.findViewById<WebView>(HomeScreenUi.webViewId)!!
}
