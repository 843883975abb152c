// Stand-ins for Hilt's component interfaces under their renamed names.
package retained

interface ApplicationComponent

interface ActivityRetainedLifecycle

interface ServiceLifecycle
