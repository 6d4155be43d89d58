package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Resolves the IP status on the IO dispatcher and publishes it into the UI state. Unless the
 * result is the placeholder dash, it is also reported as the session's exit IP.
 */
internal class StatusUpdater(
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = viewModel.run {
        val status = withContext(Dispatchers.IO) { fetchPublicIp() }
        _uiState.update { it.copy(publicIp = status) }
        // The dash is the placeholder result: it is still written to the UI state but is never
        // reported.
        if (status != "\u2014") connectionStatsRecorder.reportExitIp(status)
    }
}
