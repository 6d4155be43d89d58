/*
 * Coroutine body that either reports missing VPN permission or retries the connection, depending
 * on retry.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ConnectRetry(
    private val viewModel: HomeViewModel,
    private val retry: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        // Without a retry, only the message key changes; nothing is logged and no connection is
        // started.
        if (!retry) {
            vm._uiState.update { it.copy(message = "vpn_permission_required") }
        } else {
            vm.analyticsRepository.logEvent("connect_retry")
            vm.startConnect()
        }

    }
}
