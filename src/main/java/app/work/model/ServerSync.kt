package app.work.model

import app.auth.VpnConnector
import app.domain.connection.PingBatchCoroutine
import app.location.ServerPingProbe
import app.location.ServerStateTracker
import app.location.XrayCoreState
import app.model.VpnServer

/**
 * Pings a server list by PingBatchCoroutine's rules over the direct network; each pinged server's
 * id is reported when its ping ends, then the end of the batch.
 */
class ServerSync(
    val coreState: XrayCoreState,
    val tracker: ServerStateTracker,
    val vpnConnector: VpnConnector,
    val pingProbe: ServerPingProbe,
) {
    suspend fun pingServers(servers: List<VpnServer>, onResult: suspend (String) -> Unit, onDone: suspend () -> Unit) {
        PingBatchCoroutine(this, servers, {}, onResult)()
        onDone()
    }
}
