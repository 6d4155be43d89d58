/*
 * Shows the server list and, when a locked server is picked, a dialog that spends reward energy to
 * unlock it. The list fills the space above innerContent. Its locked-server callback stores the
 * chosen server in local state, and a non-null value composes the dialog. Confirming closes the
 * dialog at once and runs UnlockServerAction in the view model's scope, with a toast as its
 * failure callback.
 */
package app.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import android.widget.Toast
import app.model.ServerFilter
import app.model.VpnServer
import app.servers.UnlockServerAction
import app.servers.ServersContent
import app.servers.ServersViewModel
import com.fenrevio.app.R
import kotlinx.coroutines.launch

/**
 * The servers route: the list, and for a locked server the offer to unlock it with energy.
 * onServerClick returns home once a server is chosen; innerContent sits below the list.
 */
@Composable
fun ServersScreen(innerContent: @Composable () -> Unit, onServerClick: () -> Unit, onSettingsClick: () -> Unit) {
    val viewModel: ServersViewModel = hiltViewModel()
    val uiState = viewModel.uiStateFlow.collectAsState()
    // The server whose unlock dialog is open; null means no dialog. It lives only in this
    // composition.
    var locked by remember { mutableStateOf<VpnServer?>(null) }
    val context = LocalContext.current
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the list all the height left after innerContent is measured.
        Box(Modifier.weight(1f)) {
            ServersContent(false, onServerClick, ServerFilter.entries, viewModel, uiState, onServerClick, onSettingsClick) { server, _ ->
                locked = server
            }
        }
        innerContent()
    }
    // Returning here skips composing the dialog while no server is locked.
    val server = locked ?: return
    // Read during composition because stringResource cannot be called from the click handler or
    // the coroutine.
    val failed = stringResource(R.string.servers_unlock_failed)
    AlertDialog(
        onDismissRequest = { locked = null },
        text = { Text(stringResource(R.string.servers_unlock_message, server.name, uiState.value.rewardEnergy)) },
        confirmButton = {
            TextButton(onClick = {
                locked = null
                viewModel.viewModelScope.launch {
                    // The coroutine lives in viewModelScope, so clearing locked first does not
                    // cancel the unlock. The toast uses the context captured at composition.
                    UnlockServerAction(viewModel, server.id) { Toast.makeText(context, failed, Toast.LENGTH_SHORT).show() }.run()
                }
            }) { Text(stringResource(R.string.servers_unlock)) }
        },
        dismissButton = { TextButton(onClick = { locked = null }) { Text(stringResource(R.string.cancel)) } },
    )
}
