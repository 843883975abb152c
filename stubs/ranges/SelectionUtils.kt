// Stand-in for Compose's TextRange equality under its renamed name.
package ranges

object SelectionUtils {
    @JvmStatic fun areEqual(first: Long, second: Long) = first == second
}
