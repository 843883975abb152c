// Stand-ins for Compose's key-event wrapper and type, and for activity-compose's BackHandler, which
// registers the handler with the activity's back press while it is enabled.
package keys

import android.view.KeyEvent
import runtime.Composer

class KeyEventHolder(@JvmField val event: KeyEvent)

object MonotonicTimer {
    /** Key down is 2, key up 1, anything else 0. */
    @JvmStatic fun getType(event: KeyEvent) = when (event.action) {
        KeyEvent.ACTION_DOWN -> 2
        KeyEvent.ACTION_UP -> 1
        else -> 0
    }

    /**
     * Each call replaces the handler, whereas BackHandler registers a callback per call site.
     */
    @JvmStatic fun backHandler(enabled: Boolean, onBack: () -> Unit, composer: Composer, changed: Int) {
        composer.activity.onBack = onBack.takeIf { enabled }
    }
}
