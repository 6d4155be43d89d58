/*
 * The status flow is private and never written, so collectors only ever see DisconnectedState.
 */
package app.location

import app.model.ConnectionResult
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.VpnServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Handler for the protocols no core runs: every connect fails and the state stays disconnected. */
class UnsupportedProtocolHandler : ProtocolHandler {
    private val statusFlow = MutableStateFlow<ConnectionState>(DisconnectedState)

    /**
     * The message embeds server.protocol in its string form.
     */
    override fun connect(server: VpnServer): ConnectionResult =
        ConnectionResult(false, "Protocol ${server.protocol} not supported yet")

    /**
     * Nothing to tear down, since connect never starts anything.
     */
    override fun disconnect() {}

    override fun observeStatus(): StateFlow<ConnectionState> = statusFlow
}
