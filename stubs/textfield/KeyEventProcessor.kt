// Stand-ins for Compose's text-field key handling (TextFieldKeyInput and its parts) under their
// renamed names: a key mapper for a few Android keys and a processor that holds the field's value.
package textfield

import android.view.KeyEvent
import editing.CompositionState
import input.CommitTextAction
import input.TextEdit
import input.TextInputConfig

class DeadKeyState {
    @JvmField var pending: Int? = null
}

class LayoutSnapshot

class UndoState {
    @JvmField var dirty = false
}

class FieldState {
    val layout = LayoutSnapshot()
}

/** Command numbers as EventHandlerAdapter groups them: 1-17 move, 18-25 edit. 0 is no command. */
class KeyMapper {
    fun map(event: KeyEvent) = when (event.keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> 1
        KeyEvent.KEYCODE_DPAD_RIGHT -> 2
        KeyEvent.KEYCODE_DEL -> 18
        KeyEvent.KEYCODE_FORWARD_DEL -> 19
        else -> 0
    }
}

class KeyEventProcessor(@JvmField var value: TextEdit, @JvmField val editable: Boolean) {
    @JvmField val deadKey = DeadKeyState()
    @JvmField val compositionState = CompositionState()
    @JvmField val keyMapper = KeyMapper()
    @JvmField val fieldState = FieldState()
    @JvmField val inputConfig = TextInputConfig()
    @JvmField val undoState: UndoState? = UndoState()
    @JvmField val onValueChange: (TextEdit) -> Unit = { value = it }

    /** Commits each text at the cursor and moves the cursor after it. */
    fun applyCommands(commands: List<CommitTextAction>) {
        // Ignores newCursorPosition and any composition and always places the cursor after the
        // inserted text, whereas Compose's CommitTextCommand replaces the composition or selection
        // and places the cursor by newCursorPosition.
        for (command in commands) {
            val at = value.selection.toInt()
            onValueChange(TextEdit(value.text.substring(0, at) + command.text + value.text.substring(at), (at + command.text.length).toLong()))
        }
    }
}
