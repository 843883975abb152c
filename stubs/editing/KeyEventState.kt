// Stand-ins for Compose's text-field editing state under their renamed names.
package editing

import input.TextEdit
import input.TextInputConfig
import textfield.LayoutSnapshot

class CompositionState {
    @JvmField var pending: Any? = null
}

class KeyEventState(value: TextEdit, val config: TextInputConfig, val layout: LayoutSnapshot, val composition: CompositionState) {
    @JvmField var text = value.text
    @JvmField var cursor = value.selection
}
