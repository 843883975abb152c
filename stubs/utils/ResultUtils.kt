// Stand-in for the Kotlin runtime's collection and type helpers under their renamed names.
package utils

object ResultUtils {
    @JvmStatic fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)

    @JvmStatic fun typeEquals(first: Int, second: Int) = first == second
}
