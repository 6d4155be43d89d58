/*
 * Waits delayUnit times 70 ms in whichever coroutine runs it, then sets visible to true; a unit of
 * 3 waits 210 ms, and 0 sets it at once.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedEnableTask(
    private val delayUnit: Int,
    private val visible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each step staggers the reveal by 70 ms
        delay(delayUnit * 70L)
        visible.value = true
    }
}
