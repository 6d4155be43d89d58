package app.home

import app.model.ConnectedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Shows the "resolving" placeholder and then tries up to ten times to fetch the IP while the
 * connection stays up. The first real result is published and reported as the session's exit IP.
 */
internal class RetryLoop(
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        // The ellipsis marks resolving in progress, as opposed to the dash shown after every
        // attempt has failed.
        vm._uiState.update { it.copy(publicIp = "\u2026") }

        // Wait before each retry; the first attempt runs at once, later ones wait longer.
        val retryIntervalsMs = longArrayOf(0, 250, 400, 600, 900, 900, 900, 900, 900, 900)
        // Waits add up to 250+400+600+6×900 = 6650 ms, plus the time each fetch takes.
        for (wait in retryIntervalsMs) {
            // Checked before every attempt, including the first. A dropped connection ends the
            // loop without writing the dash.
            if (vm._uiState.value.connectionState !is ConnectedState) return
            if (wait > 0) delay(wait)
            val status = withContext(Dispatchers.IO, ProxiedIpFetch(vm))
            if (status != "\u2014") {
                vm._uiState.update { it.copy(publicIp = status) }
                vm.connectionStatsRecorder.reportExitIp(status)
                return
            }
        }
        // All attempts failed: while still connected, replace the "resolving" placeholder
        // with the dash.
        if (vm._uiState.value.connectionState is ConnectedState) {
            vm._uiState.update { it.copy(publicIp = "\u2014") }
        }
    }
}
