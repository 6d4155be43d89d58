/*
 * Starts a ping round: it first marks every given server id as pinging in the owner's shared
 * state, then hands the list to serverSync. The two handlers bound to the owner later clear those
 * ids one by one and then all at once.
 */
package app.servers

import app.model.VpnServer
import kotlinx.coroutines.CoroutineScope

internal class ServerPingRunner(
    private val owner: ServersViewModel,
    private val servers: List<VpnServer>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Individual ping results and overall completion are reported separately through two
        // handlers bound to owner.
        owner.pingingIdsState.value = servers.map { it.id }.toSet()
        owner.serverSync.pingServers(
            servers,
            ServerPingResultHandler(owner),
            ServerPingCompleteHandler(owner),
        )
    }
}
