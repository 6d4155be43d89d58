package app.home

import app.auth.VpnConnector
import app.model.TrafficSnapshot
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the service's traffic flow emits; each snapshot goes into the state.
 */
internal suspend fun HomeViewModel.observeServers() {
    (vpnPermissionHelper.connector as VpnConnector)
        .vpnBridge
        .uiStates
        .collect(
            object : FlowCollector<TrafficSnapshot?> {
                override suspend fun emit(value: TrafficSnapshot?) {
                    value?.let {
                        HomeEventCollector(this@observeServers, 1).emit(value)
                    }
                }
            },
        )
}
