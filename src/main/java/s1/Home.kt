/*
 * Page-load state and WebView clients for the home screen. HomeScreenCallbacks turns page start
 * and finish into HomeViewEvents, and HomeViewModel maps those events to a loading flag.
 * HomeScreenEffect runs the file chooser by keeping the page's callback and launching a content
 * picker whose result answers it.
 */
package s1

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import runtime.ActivityResultLauncher

sealed class HomeViewEvent {
    object PageStarted : HomeViewEvent()
    object PageFinished : HomeViewEvent()
}

/**
 * Starts as loading, so the progress bar shows before the first page event.
 */
data class HomeViewState(val loading: Boolean = true)

/** The home view model: whether the page is loading. */
class HomeViewModel : ViewModel() {
    private val state = MutableStateFlow(HomeViewState())
    @JvmField val uiState: StateFlow<HomeViewState> = state

    fun onEvent(event: HomeViewEvent) {
        // Only PageStarted sets loading; PageFinished, like any other event, clears it.
        state.value = HomeViewState(loading = event == HomeViewEvent.PageStarted)
    }
}

/** The page's events, sent to the home view model. */
class HomeScreenCallbacks(val url: String?, private val onEvent: (HomeViewEvent) -> Unit) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = onEvent(HomeViewEvent.PageStarted)

    override fun onPageFinished(view: WebView, url: String?) = onEvent(HomeViewEvent.PageFinished)
}

/** A page's file chooser: its callback is kept, its intent launched; the result completes the callback. */
class HomeScreenEffect(
    val callbacks: HomeScreenCallbacks,
    private val keepCallback: (ValueCallback<Array<Uri>>) -> Unit,
    private val launcher: ActivityResultLauncher,
) : WebChromeClient() {
    override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams?): Boolean {
        // The callback is kept before the picker launches, so it is already stored when a result
        // arrives. The chooser's params are not read, so any openable file is offered.
        keepCallback(callback)
        launcher.launch(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"))
        // Returning true tells the WebView that the callback will be answered.
        return true
    }
}
