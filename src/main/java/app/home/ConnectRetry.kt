package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ConnectRetry(
    private val viewModel: HomeViewModel,
    private val retry: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm2 = viewModel
        // Without retry, only a message is set and no connection is attempted. The retry path logs
        // first, then connects.
        if (!retry) {
            vm2._uiState.update { it.copy(message = "vpn_permission_required") }
        } else {
            vm2.analyticsRepository.logEvent("connect_retry")
            vm2.startConnect()
        }

    }
}
