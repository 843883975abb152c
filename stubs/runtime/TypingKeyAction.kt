// Stand-in for Compose's key-command runner under its renamed name: carries out the command numbers
// that textfield.KeyMapper gives on the key event state.
package runtime

import editing.KeyEventState
import textfield.KeyEventProcessor
import kotlin.jvm.internal.Ref

class TypingKeyAction(private val command: Int, processor: KeyEventProcessor, private val result: Ref.BooleanRef) {
    fun invoke(state: KeyEventState) {
        val at = state.cursor.toInt()
        when (command) {
            1 -> state.cursor = maxOf(at - 1, 0).toLong()
            2 -> state.cursor = minOf(at + 1, state.text.length).toLong()
            18 -> if (at > 0) {
                state.text = state.text.removeRange(at - 1, at)
                state.cursor = at - 1L
            }
            19 -> if (at < state.text.length) state.text = state.text.removeRange(at, at + 1)
            else -> result.element = false
        }
    }
}
