// Stand-ins for kotlin.jvm.internal's Ref.IntRef, Ref.BooleanRef, Ref.ObjectRef, ClassReference and
// Reflection under their renamed names.
package internal

class FlagHolder {
    @JvmField var value = 0
}

class ResultCallback {
    @JvmField var result = false
}

class DnsResult {
    @JvmField var element: Any? = null
}

class ClassReference(@JvmField val jClass: Class<*>)

object Reflection {
    @JvmStatic fun kotlinClass(jClass: Class<*>) = ClassReference(jClass)
}
