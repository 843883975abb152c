// Stand-in for AndroidX lifecycle's default view-model factory: creates through the no-argument constructor.
package factories

import androidx.lifecycle.S_2
import androidx.lifecycle.ViewModel
import extras.CreationExtras
import internal.ClassReference

object ViewModelFactoryDefaults {
    @JvmField val DEFAULT = object : S_2 {
        override fun create(modelClass: ClassReference, extras: CreationExtras) =
            modelClass.jClass.getDeclaredConstructor().newInstance() as ViewModel
    }
}
