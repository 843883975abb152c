package effects

import internal.DnsResult
import kotlinx.coroutines.CoroutineScope
import java.util.Timer

/** The home screen's entry effect: makes the timer that the back handler re-arms itself with. */
class ErrorCallback(private val timer: DnsResult, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        timer.element = Timer(true)
    }
}
