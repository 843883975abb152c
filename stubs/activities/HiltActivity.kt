// Stand-in for Hilt's generated activity base, with what AndroidX's ComponentActivity gives it: a
// view-model store, the default factory and extras, and back presses handed to a registered handler.
package activities

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.S_2
import androidx.lifecycle.ViewModelStoreOwner
import app.inject.ActivityInjector
import app.inject.ViewModelComponent
import com.k70369.czxb.App
import com.k70369.czxb.MainActivity
import extras.CreationExtras
import extras.CreationExtrasEmpty
import factories.ViewModelFactoryDefaults
import runtime.ViewModelProviderImpl

abstract class HiltActivity : Activity(), ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    /**
     * A new store is made for each activity object, whereas ComponentActivity carries its store
     * over configuration changes.
     */
    override val viewModelStore = ViewModelProviderImpl()
    override val defaultViewModelProviderFactory: S_2 get() = ViewModelFactoryDefaults.DEFAULT
    /**
     * These extras are empty, whereas ComponentActivity's extras carry the application and the
     * owners.
     */
    val defaultViewModelCreationExtras: CreationExtras get() = CreationExtrasEmpty.EMPTY
    var onBack: (() -> Unit)? = null
    private val component by lazy { (application as App).let { ViewModelComponent(it.component, it.singleton) } }

    fun generatedComponent() = component

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInjector(this, if (this is MainActivity) 0 else 1).inject(this)
        super.onCreate(savedInstanceState)
    }

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        onBack?.invoke() ?: super.onBackPressed()
    }
}
