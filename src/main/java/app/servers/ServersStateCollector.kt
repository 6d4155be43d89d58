/*
 * Callbacks through which ServersViewModel's flows and ping round write back into its state. The
 * collector either publishes a built UI state or starts a ping for a new server list. The two
 * handlers shrink the set of pinging ids as results come in and empty it when the round ends.
 */
package app.servers

import app.model.VpnServer
import kotlinx.coroutines.flow.FlowCollector

/** kind 0 publishes a built UI state; kind 1 pings a changed server list. */
internal class ServersStateCollector(private val owner: ServersViewModel, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> owner.uiState.value = value as ServersUiState
            else -> owner.pingServers(value as List<VpnServer>)
        }
    }
}

/** A server's ping has ended: it is no longer pinging. */
internal class ServerPingResultHandler(private val owner: ServersViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(id: String) {
        // Set minus removes only this id, so {a, b} becomes {b}. An id that is not in the set
        // leaves it unchanged.
        owner.pingingIdsState.value = owner.pingingIdsState.value - id
    }
}

/**
 * Empties the pinging set when the round ends, whatever ids are still in it.
 */
internal class ServerPingCompleteHandler(private val owner: ServersViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        owner.pingingIdsState.value = emptySet()
    }
}
