/*
 * Keeps two thread-safe sets of server ids, ready and pending, so callers can tell whether any
 * server in a list still needs a ping probe.
 */
package app.location

import app.model.VpnServer
import java.util.concurrent.ConcurrentHashMap

class ServerStateTracker {

    val readyServerIds = ConcurrentHashMap.newKeySet<String>()
    val pendingServerIds = ConcurrentHashMap.newKeySet<String>()

    fun hasUnprobedServer(servers: Collection<VpnServer>): Boolean {
        // A server counts as unprobed only if it has no ping and its id is in neither set; an
        // empty collection gives false.
        return servers.any { it.ping == null && it.id !in readyServerIds && it.id !in pendingServerIds }
    }

    fun updateServerStates(servers: Collection<VpnServer>) {
        // Track which servers have been probed
        for (s in servers) {
            // A server with a ping moves from pending to ready.
            if (s.ping != null) {
                readyServerIds.add(s.id)
                pendingServerIds.remove(s.id)
            }
        }
    }
}
