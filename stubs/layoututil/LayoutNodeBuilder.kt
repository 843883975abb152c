// Stand-in for Compose's modifier materializer under its renamed name: draws nothing.
package layoututil

import lambdas.ComposableLambda
import modifier.Modifier

object LayoutNodeBuilder {
    @JvmStatic fun materializerOf(modifier: Modifier) = ComposableLambda { _, _ -> null }
}
