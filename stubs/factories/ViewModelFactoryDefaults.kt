// Stand-in for AndroidX lifecycle's default view-model factory: creates through the no-argument constructor.
package factories

import androidx.lifecycle.S_2
import androidx.lifecycle.ViewModel
import extras.CreationExtras
import kotlin.reflect.KClass

object ViewModelFactoryDefaults {
    @JvmField val DEFAULT = object : S_2 {
        override fun create(modelClass: KClass<*>, extras: CreationExtras) =
            modelClass.java.getDeclaredConstructor().newInstance() as ViewModel
    }
}
