// Stand-ins for Compose's layout-node factory and setters under their renamed names: no-ops.
package node

class ComposeFactory

class ComposeSetter

object NodeSetters {
    @JvmField val `constructor` = ComposeFactory()
    @JvmField val setMeasurePolicy = ComposeSetter()
    @JvmField val setLocalMap = ComposeSetter()
    @JvmField val setKeyHash = ComposeSetter()
}
