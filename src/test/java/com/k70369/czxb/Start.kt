/*
 * Runs the splash against LineServer and prints each stage and each newly shown error. It then
 * builds the main activity from the intent the splash opens and prints what its WebView loaded.
 * The data file comes from -Ddata or the default, and the retry data is merged in only when the
 * first run opens nothing.
 */
package com.k70369.czxb

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LineServer

/**
 * The start command (see README): the app under Robolectric against the replacement server. When the
 * splash opens nothing and -Dretry names a data file, the server takes that data and retry is pressed.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * Holds the last error shown, so a repeated error is printed once however many stage updates
     * carry it.
     */
    private var error = ""

    private fun runSplash(splash: SplashActivity) = AppRun.awaitTest(splash) { (stage, _, shownError) ->
        println("[splash] $stage")
        if (shownError != error && shownError.isNotEmpty()) println("[splash error] $shownError")
        error = shownError
    }.also { println("[splash details]\n${AppRun.screen(splash)[1]}") }

    @Test
    fun start() {
        val data = LineServer.read(System.getProperty("data") ?: LineServer.DEFAULT_DATA)
        val server = LineServer(data)
        println("replacement server at ${server.start()}")
        val splash = AppRun.splash()
        var intent = runSplash(splash)
        val retry = System.getProperty("retry")
        if (intent == null && retry != null) {
            println("[retry] with the data of $retry")
            // Top-level keys of the retry file replace those in the same data object that the
            // still-running server reads.
            LineServer.read(retry).entrySet().forEach { (key, value) -> data.add(key, value) }
            AppRun.retry(splash)
            intent = runSplash(splash)
        }
        server.stop()
        if (intent == null) return println("the splash opened nothing")
        println("[splash] opens ${intent.component?.className} with url=${intent.getStringExtra("url")} userAgent=${intent.getStringExtra("userAgent")}")
        val webView = AppRun.webView(AppRun.main(intent))
        println("[main] WebView loaded ${shadowOf(webView).lastLoadedUrl} with user agent ${webView.settings.userAgentString}")
    }
}
