/*
 * Makes sure the core library is loaded, then pings the servers with bounded concurrency and sorts
 * the replies with RankingComparator(1).
 */
package app.location

import app.ipdetect.RankingComparator
import app.model.VpnServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

internal suspend fun CoroutineScope.pingServerList(
    servers: List<VpnServer>,
    probe: ServerPingProbe,
    concurrency: Int,
    timeoutMs: Long,
): List<PingResult> {
    if (servers.isEmpty()) {
        return emptyList()
    }
    // The load runs under the core lock that connect also uses. Any exception leaves libraryLoaded
    // false, and the next check turns that into an empty result.
    if (!probe.coreManager.libraryLoaded) {
        runCatching {
            synchronized(probe.coreManager.lock) {
                if (probe.coreManager.loadCoreLibrary()) {
                    probe.coreManager.initCoreEnv()
                }
            }
        }
    }
    if (!probe.coreManager.libraryLoaded) {
        return emptyList()
    }
    // Out-of-range values are clamped: 0 becomes 1 and 20 becomes 8.
    val permits = concurrency.coerceIn(1, 8)
    val semaphore = Semaphore(permits)
    return coroutineScope { pingAllServers(servers, semaphore, probe, timeoutMs) }
        .sortedWith(RankingComparator(1))
}
