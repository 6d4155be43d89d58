/*
 * Routes values from several flows into a HomeViewModel; the integer label decides how each
 * emitted value is cast and applied. Label 0 starts an ad load, 1 patches traffic stats, 2
 * replaces the whole UI state, 3 schedules a connection to a chosen server, and any other label is
 * handled as a connection state. Connection-state and server handling share the view model's
 * monitorJob and connectJob fields, cancelling the stored job before storing a new one.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.ReconnectingState
import app.model.TrafficSnapshot
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Collects one of the flows feeding the home screen into [viewModel]; [label] selects which one.
 */
class HomeEventCollector(val viewModel: HomeViewModel, val label: Int) : FlowCollector<Any?> {

    /**
     * Connecting and reconnecting show a placeholder IP, though only connecting stops monitoring;
     * connected restarts monitoring; every other state stops it and shows a dash.
     */
    suspend fun handleState(state: ConnectionState) {
        when (state) {
            is ConnectingState -> {
                viewModel.monitorJob?.cancel()
                viewModel._uiState.update { currentState -> currentState.copy(publicIp = "…") }
            }
            is ConnectedState -> {
                // Cancelling first keeps a repeated ConnectedState from leaving an earlier
                // monitoring job running through this field.
                viewModel.monitorJob?.cancel()
                viewModel.monitorJob = viewModel.viewModelScope.launch {
                    viewModel.startMonitoring()
                }
            }
            is ReconnectingState -> viewModel._uiState.update { currentState -> currentState.copy(publicIp = "…") }
            else -> {
                viewModel.monitorJob?.cancel()
                viewModel._uiState.update { currentState -> currentState.copy(publicIp = "—") }
                if (state is DisconnectedState) {
                    // Only a disconnect schedules a retry; this 200 ms delay suspends emit, so
                    // collection of the source flow pauses too.
                    delay(200)
                    // The retry job is not stored, so later states do not cancel it.
                    viewModel.viewModelScope.launch {
                        viewModel.startAutoRetry()
                    }
                }
            }
        }
    }

    /**
     * A null id is ignored; an unknown id returns after the 600 ms wait without connecting.
     */
    suspend fun onServerChanged(it: String?) {

        if (it == null) return
        delay(600)
        val server = viewModel.serverRepository.getServerById(it) ?: return

        // Cancelling the stored job keeps only the latest server choice connecting through
        // connectJob.
        viewModel.connectJob?.cancel()
        viewModel.connectJob = viewModel.viewModelScope.launch { viewModel.connectToServer(server) }
    }

    /**
     * A value of the wrong type for its label throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> {
                // Only the type is checked; any emitted Boolean loads ads.
                value as Boolean
                val adsManager = viewModel.adsManager
                adsManager.applicationScope.launch { adsManager.loadAds() }
            }
            1 -> {
                val stats = value as TrafficSnapshot
                viewModel._uiState.update { currentState -> currentState.copy(trafficStats = stats) }
            }
            3 -> onServerChanged(value as String?)
            // Replaces the whole state at once.
            2 -> viewModel._uiState.value = value as HomeUiState
            else -> handleState(value as ConnectionState)
        }
    }
}
