/*
 * Decides what a server tap does: when selected is false it calls onLocked with the server and
 * whether rewardEnergy is above zero, and otherwise nothing happens.
 */
package app.connection

import app.model.VpnServer
import app.servers.ServersUiState
import app.servers.ServersViewModel

/**
 * A tap on a server the user cannot open yet: onLocked gets the server and whether the balance
 * holds any energy to unlock it with. An open server needs nothing here.
 */
fun handleServerTap(
    server: VpnServer,
    state: ServersUiState,
    selected: Boolean,
    viewModel: ServersViewModel,
    onSecondary: () -> Unit,
    onLocked: (VpnServer, Boolean) -> Unit,
) {
    // An energy of 0 passes false, and 1 or more passes true.
    if (!selected) onLocked(server, state.rewardEnergy > 0)
}
