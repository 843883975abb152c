// Stand-ins for Compose's TextFieldValue, ImeOptions and CommitTextCommand under their renamed names.
package input

class TextEdit(@JvmField val text: String, @JvmField val selection: Long) {
    companion object {
        @JvmStatic fun copy(value: TextEdit, text: String, selection: Long, defaults: Int) = TextEdit(text, selection)
    }
}

class TextInputConfig

class CommitTextAction(val newCursorPosition: Int, val text: String)
