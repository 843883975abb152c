/*
 * Renders the home screen into the composer's view group. The first render builds the WebView and
 * the progress bar and remembers the bar; later renders only set the bar's visibility from
 * HomeViewState.loading.
 */
package screens

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import platform.CompositionLocals
import runtime.Composer
import runtime.ComposerEmpty
import s1.HomeScreenCallbacks
import s1.HomeScreenEffect
import s1.HomeViewEvent
import s1.HomeViewState

object HomeScreenUi {
    /**
     * Generated once per process; BackPressHandler and the tests find the WebView by this id.
     */
    val webViewId = View.generateViewId()

    /** Places the WebView, with the user agent set and the URL loaded once, and a progress bar while the page loads. */
    @JvmStatic fun render(
        url: String?,
        userAgent: String?,
        callbacks: HomeScreenCallbacks,
        effect: HomeScreenEffect,
        state: HomeViewState,
        onEvent: (HomeViewEvent) -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        var progress = composer.rememberedValue()
        // EMPTY means nothing has been remembered yet, which is the first render. Afterwards the
        // remembered bar skips this block, so the URL is loaded only once.
        if (progress === ComposerEmpty.EMPTY) {
            val webView = WebView(composer.activity).apply {
                id = webViewId
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                userAgent?.let { settings.userAgentString = it }
                webViewClient = callbacks
                webChromeClient = effect
                // A null url loads an empty string.
                loadUrl(url.orEmpty())
            }
            progress = ProgressBar(composer.activity)
            (composer.consume(CompositionLocals.localView) as ViewGroup).apply {
                addView(webView)
                // Added after the WebView, so the bar is drawn on top of the page.
                addView(progress, FrameLayout.LayoutParams(-2, -2, 17))
            }
            composer.updateRememberedValue(progress)
        }
        (progress as View).visibility = if (state.loading) View.VISIBLE else View.GONE
    }
}
