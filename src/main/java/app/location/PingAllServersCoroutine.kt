/*
 * Starts one async ping per server in the caller's scope and waits for all of them. The shared
 * semaphore limits how many run at once, and failed pings (null) are left out while input order is
 * kept.
 */
package app.location

import app.model.VpnServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

internal suspend fun CoroutineScope.pingAllServers(
    servers: List<VpnServer>,
    semaphore: Semaphore,
    probe: ServerPingProbe,
    timeoutMs: Long,
): List<PingResult> {
    val pingedResults = mutableListOf<PingResult>()
    for (result in servers.map { server ->
        async {
            serverPingCoroutine(semaphore, probe, server, timeoutMs)
        }
    }.awaitAll()) {
        if (result != null) {
            pingedResults += result
        }
    }
    return pingedResults
}
