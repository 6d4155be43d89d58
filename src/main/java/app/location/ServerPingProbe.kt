package app.location

import android.util.Log
import app.auth.ServerRepositoryImpl
import app.data.ServerRepository
import app.ipdetect.NetworkBinder
import app.model.VpnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pings a single server over the direct (non-VPN) network and stores the measured latency.
 */
class ServerPingProbe(
    val coreManager: XrayCoreManager,
    val directNetworkBinder: NetworkBinder,
    val serverRepository: ServerRepository,
) {
    suspend fun pingServer(server: VpnServer, timeoutMs: Long): PingResult? = try {
        val pingMs = (directNetworkBinder.runOnBestNetwork(
            ServerPingAction(server, this, timeoutMs),
        ) as Number).toLong()
        // Zero or negative readings, including -1 when no config exists, count as failure and are
        // not stored.
        if (pingMs <= 0L) {
            null
        } else {
            val verified = pingMs.toInt()
            // Stored and returned values are clamped to 1..9999, so 12000 ms is saved as 9999.
            val finite = verified.coerceIn(1, 9999)
            (serverRepository as ServerRepositoryImpl).database.updatePing(server.id, finite)
            PingResult(server, finite)
        }
    } catch (e: Throwable) {
        Log.w("ParallelServerPingProbe", "Failover ping failed for ${server.id}: ${e.message}")
        null
    }

    /** One ping as PingBatchCoroutine takes it, off the caller's thread (the probe blocks while it waits for the core). */
    suspend fun pingServer(server: VpnServer): Result<PingResult> = withContext(Dispatchers.IO) {
        pingServer(server, 8_000L)?.let { Result.success(it) } ?: Result.failure(IllegalStateException("no reply from ${server.id}"))
    }
}
