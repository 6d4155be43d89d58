package app.alretia

import kotlinx.coroutines.flow.update

class ToggleAppJob(private val viewModel: AlreTiaViewModel, private val packageName: String) {
    suspend fun run() {
        val updated = viewModel.uiState.value.apps.map {
            if (it.packageName == packageName) it.copy(selected = !it.selected) else it
        }
        // The saved set is rebuilt from the listed apps only, so saved packages that are not
        // listed are dropped.
        val selected = updated
            .filter { it.selected }
            .map { it.packageName }
            .toSet()
        viewModel.settingsRepository.updatePreferences { it.copy(alreTiaApps = selected) }
        viewModel.uiState.update { it.copy(apps = updated, messageKey = "split_tunnel_reconnect_hint") }
    }
}
