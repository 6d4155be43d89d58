/*
 * Owns two MutableStateFlows and exposes them read-only. Writers call updateState or
 * updateUiState, and collectors observe connectionStates and uiStates. Each connection-state
 * change also asks the system to put the quick settings tile service into listening state, so the
 * tile can refresh. Traffic snapshots reach only their own flow.
 */
package app.events

import android.content.ComponentName
import android.service.quicksettings.TileService
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.TrafficSnapshot
import com.fenrevio.app.service.vpn.VpnQuickSettingsTileService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the connection state and the UI state shown by the quick settings tile.
 */
class VpnStateBridge(private val quickSettingsTileController: QuickSettingsTileToggle) {

    /**
     * Starts at DisconnectedState, so every collector receives a value before any update.
     */
    private val connectionStateFlow = MutableStateFlow<ConnectionState>(DisconnectedState)
    /**
     * Starts from a default TrafficSnapshot, so uiStates also always holds a value.
     */
    private val uiStateFlow = MutableStateFlow(TrafficSnapshot())

    /**
     * Read-only views; only updateState and updateUiState write the backing flows.
     */
    val connectionStates: StateFlow<ConnectionState> = connectionStateFlow.asStateFlow()
    val uiStates: StateFlow<TrafficSnapshot> = uiStateFlow.asStateFlow()

    /**
     * The tile component is named from the toggle's context. That context's package must own
     * VpnQuickSettingsTileService for the listening request to be accepted.
     */
    fun updateState(state: ConnectionState) {
        connectionStateFlow.value = state
        // The value is set first, so the tile reads the new state once listening starts; this
        // request is made even when StateFlow skips an equal value.
        TileService.requestListeningState(
            quickSettingsTileController.context,
            ComponentName(quickSettingsTileController.context, VpnQuickSettingsTileService::class.java)
        )
    }

    fun updateUiState(uiState: TrafficSnapshot) {
        // Unlike updateState, this makes no listening request to the tile.
        uiStateFlow.value = uiState
    }
}
