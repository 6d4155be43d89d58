/*
 * Shows the pending settings hint as a snackbar, then clears it. invoke takes the hint from
 * uiState, maps three known keys to texts the caller has already resolved, waits for the snackbar
 * to close, and only then resets the hint.
 */
package app.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

/**
 * The texts arrive already resolved because invoke is a suspend call outside composition, where
 * string resources cannot be read.
 */
class HintSnackbar(
    private val cacheClearedText: String,
    private val autoConnectSavedText: String,
    private val qsTileHintText: String,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: SettingsViewModel,
    private val uiState: MutableState<SettingsUiState>,
) {
    suspend operator fun invoke() {
        // With no pending hint there is nothing to show.
        val hint = uiState.value.hint ?: return

        // Known keys map to localized texts; any other hint is shown verbatim.
        val text = when (hint) {
            "cache_cleared" -> cacheClearedText
            "auto_connect_saved" -> autoConnectSavedText
            "qs_tile_enabled_hint" -> qsTileHintText
            else -> hint
        }

        snackbarHostState.showSnackbar(text)
        // showSnackbar suspends until the snackbar is dismissed, so the hint is cleared only
        // afterwards, on the view model state rather than the local uiState.
        viewModel.uiState.value = viewModel.uiState.value.copy(hint = null)
    }
}
