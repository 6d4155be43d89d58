/*
 * Given a non-null connect time, it writes the current wall-clock millis into the shared state
 * every second until its coroutine is cancelled.
 */
package app.home

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

internal class UptimeTicker(
    private val connectedAtMillis: Long?,
    private val uptimeState: MutableLongState,
) {
    suspend fun run() {
        if (connectedAtMillis == null) return
        while (true) {
            val now = System.currentTimeMillis()
            uptimeState.longValue = now
            delay(1000)
        }
    }
}
