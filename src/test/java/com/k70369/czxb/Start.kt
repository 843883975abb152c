package com.k70369.czxb

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LineServer

/** The start command (see README): the app under Robolectric against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = LineServer(LineServer.read(System.getProperty("data") ?: LineServer.DEFAULT_DATA))
        println("replacement server at ${server.start()}")
        val splash = AppRun.splash()
        var error = ""
        val intent = AppRun.awaitTest(splash) { (stage, _, shownError) ->
            println("[splash] $stage")
            if (shownError != error && shownError.isNotEmpty()) println("[splash error] $shownError")
            error = shownError
        }
        println("[splash details]\n${AppRun.screen(splash)[1]}")
        server.stop()
        if (intent == null) return println("the splash opened nothing")
        println("[splash] opens ${intent.component?.className} with url=${intent.getStringExtra("url")} userAgent=${intent.getStringExtra("userAgent")}")
        val webView = AppRun.webView(AppRun.main(intent))
        println("[main] WebView loaded ${shadowOf(webView).lastLoadedUrl} with user agent ${webView.settings.userAgentString}")
    }
}
