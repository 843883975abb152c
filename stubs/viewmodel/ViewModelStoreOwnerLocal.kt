// Stand-in for AndroidX lifecycle-viewmodel-compose's LocalViewModelStoreOwner: the hosting activity.
package viewmodel

import runtime.CompositionLocalKey

/**
 * Owner comes only from the activity; AndroidX also searches the view tree.
 */
object ViewModelStoreOwnerLocal {
    @JvmField val current = CompositionLocalKey { it.activity }
}
