package app.splittunnel

import kotlinx.coroutines.flow.updateAndGet

class ToggleAppJob(private val viewModel: SplitTunnelViewModel, private val packageName: String) {
    suspend fun run() {
        // The list is changed in one step, so a toggle made while another is saving keeps both.
        val updated = viewModel.uiState.updateAndGet { state -> state.copy(apps = state.apps.map {
            if (it.packageName == packageName) it.copy(selected = !it.selected) else it
        }, messageKey = "split_tunnel_reconnect_hint") }.apps
        // The saved set is rebuilt from the listed apps only, so saved packages that are not
        // listed are dropped.
        val selected = updated
            .filter { it.selected }
            .map { it.packageName }
            .toSet()
        viewModel.settingsRepository.updatePreferences { it.copy(splitTunnelApps = selected) }
    }
}
