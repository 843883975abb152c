/*
 * Stores a new daemon Timer in the shared holder that BackPressHandler schedules its re-arm task
 * on, so this effect must run before a back press needs the timer.
 */
package effects

import kotlinx.coroutines.CoroutineScope
import java.util.Timer
import kotlin.jvm.internal.Ref

/** The home screen's entry effect: makes the timer that the back handler re-arms itself with. */
class TimerEffect(private val timer: Ref.ObjectRef<Timer>, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        timer.element = Timer(true)
    }
}
