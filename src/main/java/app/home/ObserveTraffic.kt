package app.home

import app.model.TileUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the service's traffic flow emits; each snapshot goes into the state.
 */
internal suspend fun HomeViewModel.observeTraffic() {
    trafficSource.connector
        .vpnBridge
        .uiStates
        .collect(
            object : FlowCollector<TileUiState?> {
                override suspend fun emit(value: TileUiState?) {
                    value?.let {
                        HomeEventCollector(this@observeTraffic, 1).emit(value)
                    }
                }
            },
        )
}
