/*
 * Runs one sequential ping pass over the given servers and records results in the tracker's shared
 * readyServerIds and pendingServerIds sets. It bails out before and during the pass whenever the
 * core is running or the VPN bridge reports a connecting or kill-switch state. Each server
 * actually probed is bracketed by onServerStart and onServerDone.
 */
package app.domain.connection

import android.util.Log
import app.auth.VpnConnector
import app.location.ServerStateTracker
import app.location.XrayCoreState
import app.model.ConnectingState
import app.model.KillSwitchState
import app.model.VpnServer
import app.work.model.ServerSync
import java.util.concurrent.CancellationException

class PingBatchCoroutine(
    private val serverSync: ServerSync,
    private val servers: List<VpnServer>,
    private val onServerStart: suspend (String) -> Unit,
    private val onServerDone: suspend (String) -> Unit,
) {
    private val coreState: XrayCoreState
        get() = serverSync.coreState
    private val tracker: ServerStateTracker
        get() = serverSync.tracker
    private val vpnConnector: VpnConnector
        get() = serverSync.vpnConnector

    /**
     * Probing is skipped while the core runs or the VPN connection is connecting or blocked, so
     * pings never compete with a connection.
     */
    suspend operator fun invoke() {
        if (coreState.running) return
        when (vpnConnector.vpnBridge.connectionStates.value) {
            is ConnectingState, is KillSwitchState -> return
            else -> {}
        }

        // The tracker is updated from the list before the unprobed check, and a pass with nothing
        // unprobed returns without calling either callback.
        tracker.updateServerStates(servers)
        if (!tracker.hasUnprobedServer(servers)) return

        for (server in servers) {
            // Rechecked per server because each ping suspends and the core or connection state can
            // change meanwhile; breaking leaves later servers unprobed for this pass.
            if (coreState.running) break

            when (vpnConnector.vpnBridge.connectionStates.value) {
                is ConnectingState, is KillSwitchState -> break
                else -> {}
            }

            val id = server.id
            // A server that already carries a ping is promoted to ready and dropped from pending
            // without probing, while one already ready is just skipped.
            if (coreState.running || server.ping != null || id in tracker.readyServerIds) {
                if (server.ping != null) {
                    tracker.readyServerIds.add(id)
                    tracker.pendingServerIds.remove(id)
                }
                continue
            }

            // Set add returns false when the id is already pending, so a server being probed
            // elsewhere is neither probed twice nor given a second start callback.
            if (!tracker.pendingServerIds.add(id)) continue

            onServerStart(id)
            pingAndFinish(server)
        }
    }

    /**
     * Pending is cleared on every outcome except success, and the finally block pairs each
     * onServerStart with exactly one onServerDone. A cancellation ends the batch.
     */
    private suspend fun pingAndFinish(server: VpnServer) {
        val id = server.id
        try {
            val result = serverSync.pingProbe.pingServer(server)
            result.fold(
                onSuccess = {
                    tracker.readyServerIds.add(id)
                    tracker.pendingServerIds.remove(id)
                },
                onFailure = { error ->
                    tracker.pendingServerIds.remove(id)
                    if (error.message != "ping paused for connect") {
                        Log.w("MeasureServersPingBatch", "Batch ping failed for $id: ${error.message}")
                    }
                },
            )
        } catch (e: Exception) {
            tracker.pendingServerIds.remove(id)
            // A cancellation is rethrown after pending is cleared and the finally block still
            // reports done, so it propagates out of the loop in invoke.
            if (e !is CancellationException) {
                Log.w("MeasureServersPingBatch", "Batch ping error for ${server.id}", e)
            } else throw e
        } finally {
            onServerDone(id)
        }
    }
}
