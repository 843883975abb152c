// Stand-ins for javax.inject.Provider, Dagger's DoubleCheck and Hilt's view-model key set under
// their renamed names.
package providers

interface Provider {
    fun get(): Any?
}

class DoubleCheck : Provider {
    @JvmField var instance: Any? = null
    @JvmField var provider: Provider? = null

    @Synchronized override fun get(): Any? {
        if (instance === UNINITIALIZED) instance = provider!!.get()
        return instance
    }

    companion object {
        @JvmField val UNINITIALIZED = Any()
    }
}

class ViewModelFactories(@JvmField val keys: Map<String, Boolean>)
