/*
 * A thin wrapper over VpnConnector: the state flow comes straight from its vpnBridge, and invoking
 * the object calls its disconnect and returns whatever that returns.
 */
package app.domain.connection

import app.auth.VpnConnector
import app.model.ConnectionState
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Disconnects the VPN, and gives the connection state the service reports. */
class VpnDisconnector @Inject constructor(private val connector: VpnConnector) {
    fun getConnectionFlow(): StateFlow<ConnectionState> = connector.vpnBridge.connectionStates

    suspend operator fun invoke() = connector.disconnect()
}
