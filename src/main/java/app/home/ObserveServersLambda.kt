package app.home

import app.auth.VpnConnector
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as purchaseFlow emits. Null messages are skipped and the rest are posted.
 */
private suspend fun HomeViewModel.observeServers() {
    (vpnManager.connector as VpnConnector)
        .vpnBridge
        .purchaseFlow
        .collect(
            object : FlowCollector<UiMessage?> {
                override suspend fun emit(value: UiMessage?) {
                    value?.let {
                        this@observeServers.postUiMessage(value)
                    }
                }
            },
        )
}
