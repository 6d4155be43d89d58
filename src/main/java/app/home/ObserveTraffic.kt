/*
 * Reads the traffic snapshots the connector's vpnBridge publishes as uiStates and passes each one
 * that is not null to a HomeEventCollector with label 1 for this view model.
 */
package app.home

import app.model.TrafficSnapshot
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the service's traffic flow emits; each snapshot goes into the state.
 */
internal suspend fun HomeViewModel.observeTraffic() {
    trafficSource.connector
        .vpnBridge
        .uiStates
        .collect(
            object : FlowCollector<TrafficSnapshot?> {
                override suspend fun emit(value: TrafficSnapshot?) {
                    value?.let {
                        HomeEventCollector(this@observeTraffic, 1).emit(value)
                    }
                }
            },
        )
}
