package app.alretia

import app.model.AlreTiaMode
import kotlinx.coroutines.flow.update

class SetAlreTiaModeJob(private val viewModel: AlreTiaViewModel, private val mode: AlreTiaMode) {
    /**
     * Saves the mode first, then shows it along with the reconnect hint.
     */
    suspend fun run() {
        viewModel.settingsRepository.updatePreferences { it.copy(alreTiaMode = mode) }
        viewModel.uiState.update { it.copy(mode = mode, messageKey = "split_tunnel_reconnect_hint") }
    }
}
