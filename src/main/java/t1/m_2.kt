/*
 * Splash view model that runs the line test and turns its callbacks into screen state. start
 * launches SplashFetchCoroutine on the main thread, guarded by LoadingState so that only one run
 * exists and none follows a run that marked done. The run reports through the update methods,
 * which edit the stage, details and error fields. Only updateCurrentStage, showError and log
 * publish a SplashState snapshot; the other methods' changes show at the next publish.
 */
package t1

import android.app.Application
import androidx.lifecycle.ViewModel
import app.merchant.SettingsEvent
import app.merchant.SplashFetchCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/** What the splash screen shows: the current stage, the dialog lines and the error text. */
data class SplashState(val stage: String = "", val details: String = "", val error: String = "")

/** Whether a line test runs, and whether one has opened the site. */
class LoadingState {
    /**
     * Volatile, so a reader on another thread sees the current flags.
     */
    @Volatile var running = false
    @Volatile var done = false

    /**
     * Once done is set, start returns at once, so retry does nothing after that.
     */
    fun markDone(cause: Throwable?) {
        done = true
    }

    fun reset(cause: Throwable?, running: Boolean) {
        this.running = running
    }
}

/** The splash view model: runs the line test on creation and again on retry, and publishes its state. */
class m_2(val context: Application) : ViewModel() {
    private val state = MutableStateFlow(SplashState())
    val uiState: StateFlow<SplashState> = state
    val loadingState = LoadingState()
    var startTime = Duration.ZERO
    var fromTencentCloud = false
    private var stage = ""
    private var details = ""
    private var error = ""

    init {
        start()
    }

    private fun start() {
        if (loadingState.running || loadingState.done) return
        // running is set before the coroutine launches, so a retry that comes before the run
        // begins is already turned away.
        loadingState.reset(null, true)
        fromTencentCloud = false
        details = ""
        // details and error are cleared for the new run, while stage stays until the run sets one.
        error = ""
        CoroutineScope(Dispatchers.Main).launch {
            try {
                SplashFetchCoroutine(this@m_2).run()
            } finally {
                loadingState.reset(null, false)
            }
        }
    }

    fun onEvent(event: SettingsEvent) = start()

    fun refresh() {
        // Publishes all three fields together, so any changes made by the non-publishing methods
        // appear here.
        state.value = SplashState(stage, details, error)
    }

    fun log(text: String) {
        updateDialogMessage(text)
        refresh()
    }

    fun showError(message: String) {
        error = message
        refresh()
    }

    fun updateTotalDuration(duration: Duration) {
        // Sums every reported duration and is not reset by start, so it totals across retries.
        startTime += duration
    }

    fun updateCurrentStage(text: String) {
        stage = text
        refresh()
    }

    fun updateDialogMessage(text: String) {
        // Appends without publishing; each text brings its own newlines.
        details += text
    }

    fun updateErrorMessage(text: String) {
        error = text
    }

    fun updateText(text: String) = updateDialogMessage(text)

    companion object {
        /** Takes a kotlin.time.Duration's raw value: nanoseconds, or milliseconds when its low bit is set. */
        @JvmStatic fun changeDuration(owner: m_2, rawValue: Long) =
            owner.updateTotalDuration(if (rawValue and 1L == 0L) (rawValue shr 1).nanoseconds else (rawValue shr 1).milliseconds)

        @JvmStatic fun changeText(owner: m_2, text: String) = owner.updateCurrentStage(text)

        // Sets the error without publishing, unlike showError.
        @JvmStatic fun confirmText(owner: m_2, text: String) = owner.updateErrorMessage(text)
    }
}
