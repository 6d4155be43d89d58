package app.servers

import app.model.VpnServer
import kotlinx.coroutines.CoroutineScope

internal class ServerDataFetcher(
    private val owner: ServersViewModel,
    private val servers: List<VpnServer>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Individual ping results and overall completion are reported separately through two
        // handlers bound to owner.
        // The listed ids count as probed from now on, so a failed ping is not retried on every
        // list change.
        owner.sessionPingStore.pendingServerIds.addAll(servers.map { it.id })
        owner.pingingIdsState.value = servers.map { it.id }.toSet()
        owner.stateRepository.pingServers(
            servers,
            ServerPingResultHandler(owner),
            ServerPingCompleteHandler(owner),
        )
    }
}
