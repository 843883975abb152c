// Stand-in for Compose's LocalView and LocalContext: the host view and its activity.
package platform

import runtime.CompositionLocalKey

object CompositionLocals {
    @JvmField val localView = CompositionLocalKey { it.root }
    @JvmField val localContext = CompositionLocalKey { it.activity }
}
