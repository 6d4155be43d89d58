package app.work.model

import app.location.PingResult
import app.location.ServerPingProbe
import app.location.pingServerList
import app.model.VpnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Pings a server list over the direct network; each stored result is reported, then the end. */
class ServerSync(val probe: ServerPingProbe) {
    suspend fun pingServers(servers: List<VpnServer>, onResult: suspend (PingResult) -> Unit, onDone: suspend () -> Unit) {
        // The probes block while they wait for the core, so they run off the caller's thread.
        withContext(Dispatchers.IO) { pingServerList(servers, probe, 8, 8_000L) }.forEach { onResult(it) }
        onDone()
    }
}
