// Stand-ins for Hilt's component interfaces, its view-model component builder and HiltViewModelFactory
// under their renamed names.
package components

import activities.HiltActivity
import androidx.lifecycle.S_2
import androidx.lifecycle.ViewModel
import app.inject.ApplicationComponentImpl
import app.inject.ProviderHolder
import app.inject.SwitchingProvider
import extras.CreationExtras
import kotlin.reflect.KClass

interface ActivityComponent

interface ActivityRetainedComponent

interface ViewComponent

class ViewModelComponentBuilder {
    fun build(application: ApplicationComponentImpl) = ProviderHolder().apply {
        firstProvider = SwitchingProvider(application, 0)
        secondProvider = SwitchingProvider(application, 1)
    }
}

/** Creates the view models that the component's keys name through their providers, in key order. */
class HiltViewModelFactory(private val keys: List<String>, private val holder: ProviderHolder, private val delegate: S_2) : S_2 {
    /**
     * Chooses a provider by the class name's position among the keys, so only the first two keys
     * get providers here, unlike Hilt, which looks the name up in the view-model component's
     * provider map.
     */
    override fun create(modelClass: KClass<*>, extras: CreationExtras) = when (keys.indexOf(modelClass.java.name)) {
        0 -> holder.firstProvider.get() as ViewModel
        1 -> holder.secondProvider.get() as ViewModel
        else -> delegate.create(modelClass, extras)
    }

    companion object {
        @JvmStatic fun createInternal(activity: HiltActivity, delegate: S_2): HiltViewModelFactory {
            val component = activity.generatedComponent()
            val builder = component.activityRetained.provider.get() as ViewModelComponentBuilder
            return HiltViewModelFactory(component.createViewModelFactories().keys.keys.toList(), builder.build(component.application), delegate)
        }
    }
}
