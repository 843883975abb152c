/*
 * Paints the root black for a dark theme and white otherwise, then renders the content inside it.
 */
package theme

import android.graphics.Color
import lambdas.ComposableLambda
import runtime.Composer

object AppTheme {
    @JvmStatic fun render(darkTheme: Boolean, dynamicColor: Boolean, content: ComposableLambda, composer: Composer, changed: Int) {
        composer.root.setBackgroundColor(if (darkTheme) Color.BLACK else Color.WHITE)
        content.invoke(composer, 0)
    }
}
