// Stand-in for Jetpack Compose's runtime, plain: groups and nodes are no-ops, remembered values are
// kept in call order between compositions, and a composition runs again on the main looper when a
// MutableState it made is set or a flow it collects emits. Screens draw with plain Android views.
package runtime

import activities.HiltActivity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import lambdas.ComposableLambda
import node.ComposeFactory
import node.ComposeSetter

private var composing: Composer? = null

class Composer(@JvmField val activity: HiltActivity, @JvmField val root: FrameLayout, private val content: (Any?, Any?) -> Any?) {
    @JvmField var inserting = true
    @JvmField var compoundKeyHash = 0
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val slots = ArrayList<Any?>()
    private var slot = 0
    @Volatile private var pending = false
    val skipping get() = false

    fun compose() {
        pending = false
        slot = 0
        composing = this
        content(this, 0)
        composing = null
        inserting = false
    }

    fun invalidate() {
        if (!pending) {
            pending = true
            Handler(Looper.getMainLooper()).post(::compose)
        }
    }

    fun rememberedValue(): Any? = if (slot < slots.size) slots[slot++] else ComposerEmpty.EMPTY

    fun updateRememberedValue(value: Any?) {
        if (slot == slots.size) slots.add(value).also { slot++ } else slots[slot - 1] = value
    }

    fun consume(key: CompositionLocalKey) = key.read(this)
    fun currentCompositionLocalMap() = CompositionContext()
    fun skipToGroupEnd() {}
    fun startReplaceableGroup(key: Int) {}
    fun startReusableNode() {}
    fun createNode(factory: ComposeFactory) {}
    fun useNode() {}
    fun end(reusable: Boolean) {}
}

object ComposerEmpty {
    @JvmField val EMPTY = Any()
}

class CompositionContext

class CompositionLocalKey(val read: (Composer) -> Any?)

class ColumnContent(val composer: Composer)

interface State {
    val value: Any?
}

class MutableState(value: Any?, private val composer: Composer?) : State {
    override var value = value
        set(value) {
            field = value
            composer?.invalidate()
        }
}

object Composables {
    /** Composes the content into the activity's root view. */
    @JvmStatic fun setContent(activity: HiltActivity, content: (Any?, Any?) -> Any?) {
        val root = FrameLayout(activity)
        activity.setContentView(root)
        Composer(activity, root, content).compose()
    }

    /**
     * Only the composition running when the state is made is redrawn on a set, whereas Compose
     * redraws every scope that reads it.
     */
    @JvmStatic fun mutableStateOf(value: Any?) = MutableState(value, composing)

    @JvmStatic fun set(composer: Composer, setter: ComposeSetter, value: Any?) {}

    /** Runs the effect once for each new key. */
    @JvmStatic fun launchedEffect(key: Any?, effect: suspend (CoroutineScope) -> Unit, composer: Composer) {
        // A changed key starts another coroutine without cancelling the last one, whereas
        // LaunchedEffect cancels it.
        if (composer.rememberedValue() != key) {
            composer.updateRememberedValue(key)
            composer.scope.launch { effect(this) }
        }
    }

    @JvmStatic fun collectAsState(flow: StateFlow<*>, composer: Composer): State {
        val remembered = composer.rememberedValue()
        // The first state stays in its slot even if another flow is passed later, whereas
        // collectAsState restarts on a new flow.
        if (remembered !== ComposerEmpty.EMPTY) return remembered as State
        val state = MutableState(flow.value, composer)
        composer.updateRememberedValue(state)
        composer.scope.launch { flow.collect { state.value = it } }
        return state
    }
}

object ComposeHelpers {
    @JvmStatic fun updateKeyHash(hash: Int, composer: Composer, value: Int, setter: ComposeSetter) = composer.updateRememberedValue(hash)

    @JvmStatic fun applyMaterializer(changed: Int, materializer: ComposableLambda, content: ColumnContent, composer: Composer, key: Int) =
        composer.startReplaceableGroup(key)
}
