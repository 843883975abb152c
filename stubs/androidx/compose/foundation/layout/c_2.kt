// Stand-in for Compose's fillMaxSize under its renamed name.
package androidx.compose.foundation.layout

import modifier.Modifier

object c_2 {
    @JvmStatic fun b(fraction: Float) = Modifier()
}
