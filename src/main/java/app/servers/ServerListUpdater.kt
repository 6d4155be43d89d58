/*
 * Fetches servers from the owner's repository once and passes them to the owner's updateServers.
 */
package app.servers

import kotlinx.coroutines.CoroutineScope

internal class ServerListUpdater(private val owner: ServersViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val servers = owner.serverRepository.fetchServers()
        owner.updateServers(servers)
    }
}
