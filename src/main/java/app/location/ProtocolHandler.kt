/*
 * observeStatus returns a StateFlow, so a new collector sees the current state at once.
 */
package app.location

import app.model.ConnectionResult
import app.model.ConnectionState
import app.model.VpnServer
import kotlinx.coroutines.flow.StateFlow

/** Connects to a server of the protocols it handles and reports the tunnel's state. */
interface ProtocolHandler {
    fun connect(server: VpnServer): ConnectionResult

    fun disconnect()

    fun observeStatus(): StateFlow<ConnectionState>
}
