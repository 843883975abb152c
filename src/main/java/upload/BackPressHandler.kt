/*
 * Serves as the home screen's back action. It shares the pending flag and the timer holder with
 * MainActivity's content and with TimerEffect.
 */
package upload

import android.webkit.WebView
import android.widget.Toast
import app.inject.FlagResetTimerTask
import com.k70369.czxb.MainActivity
import runtime.MutableState
import runtime.State
import screens.HomeScreenUi
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * The home screen's back handler: back in the page's history; else a hint, and the handler stands
 * down so that a second press exits, until FlagResetTimerTask re-arms it 2 s later.
 */
class BackPressHandler(
    private val pendingFlag: Ref.IntRef,
    private val activity: MainActivity,
    private val timer: Ref.ObjectRef<Timer>,
    private val enabled: State,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Throws if the activity holds no WebView with HomeScreenUi's id.
        val webView = activity.findViewById<WebView>(HomeScreenUi.webViewId)!!
        if (webView.canGoBack()) return webView.goBack()
        // From here on the page has no history: the hint shows, and enabled turns false. enabled
        // must be a MutableState, or the cast throws.
        Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show()
        (enabled as MutableState).value = false
        // The flag keeps at most one re-arm task pending, so a press while it is 1 schedules
        // nothing more. timer.element must already hold TimerEffect's Timer.
        if (pendingFlag.element == 0) {
            pendingFlag.element = 1
            timer.element.schedule(FlagResetTimerTask(pendingFlag, enabled), 2000)
        }
    }
}
