// Stand-in for Hilt's ApplicationContextModule provider under its renamed name.
package contexts

import android.app.Application

object ProvidesModule {
    @JvmStatic fun getApplication(application: Application?) = application
}
