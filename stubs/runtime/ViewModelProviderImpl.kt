// Stand-ins for AndroidX's ViewModelStore/ViewModelProvider (one class) and ActivityResultLauncher
// under their renamed names.
package runtime

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.S_2
import androidx.lifecycle.ViewModel
import extras.CreationExtras
import kotlin.reflect.KClass

class ViewModelProviderImpl(private val store: ViewModelProviderImpl? = null, private val factory: S_2? = null, private val extras: CreationExtras? = null) {
    private val models = HashMap<String, ViewModel>()

    /** The instance kept in the store, created through the factory the first time only. */
    fun get(modelClass: KClass<*>) = store!!.models.getOrPut(modelClass.java.name) { factory!!.create(modelClass, extras!!) }
}

class ActivityResultLauncher(private val activity: Activity, private val callback: (Int, Intent?) -> Unit) {
    fun launch(intent: Intent) = activity.startActivityForResult(intent, REQUEST_CODE)

    /** The activity hands its results here. */
    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) callback(resultCode, data)
    }

    private companion object {
        /**
         * Every launcher uses one fixed code, whereas AndroidX's result registry gives each
         * launcher its own code.
         */
        const val REQUEST_CODE = 1
    }
}
