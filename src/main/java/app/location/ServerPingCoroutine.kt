/*
 * Pings one server while holding a semaphore permit, so callers that share the semaphore limit how
 * many pings run in parallel.
 */
package app.location

import app.model.VpnServer
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun serverPingCoroutine(
    semaphore: Semaphore,
    probe: ServerPingProbe,
    server: VpnServer,
    timeoutMs: Long,
): PingResult? = semaphore.withPermit { probe.pingServer(server, timeoutMs) }
