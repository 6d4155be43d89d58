/*
 * Shows the pending message from the UI state as a snackbar, showing hintText in place of the
 * reconnect hint key, then clears the key in the view model.
 */
package app.splittunnel

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

class MessageCollector(
    private val hintText: String,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: SplitTunnelViewModel,
    private val state: State<SplitTunnelUiState>,
) {
    suspend fun run() {
        val message = state.value.messageKey ?: return

        // The reconnect hint key is shown as the text passed in as hintText
        snackbarHostState.showSnackbar(
            when (message) {
                "split_tunnel_reconnect_hint" -> hintText
                else -> message
            },
        )
        // Runs only after showSnackbar returns, which is when the snackbar is dismissed, so each
        // message is shown before its key is cleared.
        viewModel.uiState.update { it.copy(messageKey = null) }
    }
}
