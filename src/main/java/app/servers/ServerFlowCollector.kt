/*
 * Collects the owner's observed server list into a ServersStateCollector built with 1, skipping
 * consecutive equal lists.
 */
package app.servers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ServerFlowCollector(private val owner: ServersViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.serverListSource.observeServers()
            .distinctUntilChanged()
            .collect(ServersStateCollector(owner, 1))
    }
}
