// Stand-in for Compose's Box measure policy under its renamed name.
package box

import measure.MeasurePolicy
import modifier.Alignment
import runtime.Composer

object BoxMeasure {
    @JvmStatic fun rememberMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean, composer: Composer) = MeasurePolicy()
}
