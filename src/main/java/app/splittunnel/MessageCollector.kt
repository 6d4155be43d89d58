package app.splittunnel

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

class MessageCollector(
    private val key: String,
    private val repository: SnackbarHostState,
    private val viewModel: SplitTunnelViewModel,
    private val state: State<SplitTunnelUiState>,
) {
    suspend fun run() {
        // Nothing to show when no message is pending.
        val message = state.value.messageKey ?: return

        // The reconnect hint key is shown as the text passed in as key
        repository.showSnackbar(
            when (message) {
                "split_tunnel_reconnect_hint" -> key
                else -> message
            },
        )
        // showSnackbar suspends until the snackbar is dismissed, so the key is cleared only after
        // it has been shown. This keeps the same message from showing twice.
        viewModel.uiState.update { it.copy(messageKey = null) }
    }
}
