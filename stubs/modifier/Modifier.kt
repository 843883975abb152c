// Stand-ins for Compose's Modifier and Alignment under their renamed names.
package modifier

open class Modifier

class Alignment

object AlignmentConstants {
    @JvmField val boxAlignment = Alignment()
}
