/*
 * Applies a mode chosen through SplitTunnelViewModel.setMode, writing the preference and then the
 * screen state through the view model's public repository and flow.
 */
package app.splittunnel

import app.model.SplitTunnelMode
import kotlinx.coroutines.flow.update

class SetSplitTunnelModeJob(private val viewModel: SplitTunnelViewModel, private val mode: SplitTunnelMode) {
    /**
     * Saves the mode first, then shows it along with the reconnect hint.
     */
    suspend fun run() {
        viewModel.settingsRepository.updatePreferences { it.copy(splitTunnelMode = mode) }
        viewModel.uiState.update { it.copy(mode = mode, messageKey = "split_tunnel_reconnect_hint") }
    }
}
