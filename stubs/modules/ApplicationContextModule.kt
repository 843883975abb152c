// Stand-in for Hilt's ApplicationContextModule under its renamed name.
package modules

import android.app.Application

class ApplicationContextModule(@JvmField val application: Application)
