/*
 * Hosts the split-tunnel panel and turns view-model messages into a snackbar. The snackbar host
 * state is remembered once and shared by the message collector and the panel. The effect restarts
 * whenever messageKey changes.
 */
package app.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.splittunnel.SplitTunnelPanel
import app.splittunnel.SplitTunnelViewModel
import app.splittunnel.MessageCollector
import com.fenrevio.app.R

/** The split-tunnel route: per-app list and mode; a change shows the reconnect hint. */
@Composable
fun SplitTunnelScreen(onBack: () -> Unit, modifier: Modifier?) {
    val viewModel: SplitTunnelViewModel = hiltViewModel()
    val state = viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val hint = stringResource(R.string.split_tunnel_reconnect_hint)
    // A new messageKey cancels the previous collector coroutine and starts another with the
    // current hint and state.
    LaunchedEffect(state.value.messageKey) { MessageCollector(hint, snackbarHostState, viewModel, state).run() }
    Box(modifier ?: Modifier) { SplitTunnelPanel(onBack, viewModel, state, snackbarHostState) }
}
