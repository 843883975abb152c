package upload

import android.webkit.WebView
import android.widget.Toast
import app.inject.FlagResetTimerTask
import com.k70369.czxb.MainActivity
import internal.DnsResult
import internal.FlagHolder
import runtime.MutableState
import runtime.State
import screens.HomeScreenUi
import java.util.Timer

/**
 * The home screen's back handler: back in the page's history; else a hint, and the handler stands
 * down so that a second press exits, until FlagResetTimerTask re-arms it 2 s later.
 */
class FileUploadEffect(
    private val pendingFlag: FlagHolder,
    private val activity: MainActivity,
    private val timer: DnsResult,
    private val enabled: State,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        val webView = activity.findViewById<WebView>(HomeScreenUi.webViewId)!!
        if (webView.canGoBack()) return webView.goBack()
        Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show()
        (enabled as MutableState).value = false
        if (pendingFlag.value == 0) {
            pendingFlag.value = 1
            (timer.element as Timer).schedule(FlagResetTimerTask(pendingFlag, enabled), 2000)
        }
    }
}
