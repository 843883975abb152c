// Stand-in for Hilt's member injector interface under its renamed name.
package listeners

import activities.HiltActivity

interface Injector {
    fun inject(hiltActivity: HiltActivity)
}
