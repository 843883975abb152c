// Stand-ins for AndroidX lifecycle's ViewModel, ViewModelStoreOwner, HasDefaultViewModelProviderFactory,
// ViewTreeViewModelStoreOwner (J_2) and ViewModelProvider.Factory (S_2) under their renamed names.
package androidx.lifecycle

import android.view.View
import extras.CreationExtras
import kotlin.reflect.KClass
import runtime.ViewModelProviderImpl

abstract class ViewModel

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelProviderImpl
}

interface HasDefaultViewModelProviderFactory {
    val defaultViewModelProviderFactory: S_2
}

interface S_2 {
    fun create(modelClass: KClass<*>, extras: CreationExtras): ViewModel
}

object J_2 {
    /** The store owner of a view: the activity that hosts it. */
    @JvmStatic fun f(view: View) = view.context as? ViewModelStoreOwner
}
