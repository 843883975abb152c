// Stand-ins for AndroidX lifecycle's CreationExtras and CreationExtras.Empty under their renamed names.
package extras

open class CreationExtras

object CreationExtrasEmpty {
    @JvmField val EMPTY = CreationExtras()
}
