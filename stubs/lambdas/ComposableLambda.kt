// Stand-ins for Compose's ComposableLambda under its renamed name.
package lambdas

import runtime.Composer

class ComposableLambda(private val block: (Any?, Any?) -> Any?) {
    fun invoke(composer: Composer, changed: Int) = block(composer, changed)
}

object ComposableLambdas {
    @JvmStatic fun composableLambda(composer: Composer, key: Int, block: (Any?, Any?) -> Any?) = ComposableLambda(block)
}
