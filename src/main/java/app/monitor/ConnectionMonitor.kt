package app.monitor

import app.auth.StatsRepository
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.DisconnectingState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import app.model.TrafficSnapshot
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Listens to the connection state and traffic stats flows and records the
 * sessions in the stats repository.
 */
class ConnectionMonitor(
    private val statsRepository: StatsRepository,
    private val eventSource: app.domain.connection.VpnDisconnector,
    private val trafficSource: app.mapper.VpnConnectorHolder
) {
    /**
     * SupervisorJob keeps one failing collector from cancelling the other.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    // Id of the open session, null while none is open.
    private var connectionId: Long? = null
    private var lastMergeMs: Long = 0L

    init {
        // ── Connection state machine ─────────────────────
        scope.launch {
            // Consecutive states with the same projection are dropped, so a repeated
            // ConnectedState for the same server id, or a second error with the same reason, is
            // handled only once.
            eventSource.getConnectionFlow()
                .distinctUntilChanged { old, new ->
                    describeState(old) == describeState(new)
                }
                .collect { state ->
                    when (state) {
                        is ConnectedState -> {
                            // A session stays open until an error, disconnect or kill-switch
                            // state; Connecting and Reconnecting leave it untouched.
                            if (connectionId == null) {
                                connectionId = statsRepository.startSession(state.server)
                                // Zero makes the first stats tick of a new session record a sample
                                // at once.
                                lastMergeMs = 0L
                            }
                        }
                        is ErrorState -> finishSession(state.message)
                        is DisconnectedState -> finishSession("disconnected")
                        else -> if (state == KillSwitchState) {
                            finishSession("kill_switch")
                        }
                    }
                }
        }

        // ── Traffic stats ────────────────────────────────────
        scope.launch {
            trafficSource.connector.vpnBridge.uiStates.collect { stats ->
                val id = connectionId ?: return@collect
                // The service clears the figures as a connection ends; the session keeps what it carried.
                if (stats == TrafficSnapshot()) return@collect

                // Merge the latest stats into the open session.
                statsRepository.mergeTrafficStats(id, stats)

                // A sample is recorded at most every 5 seconds.
                val now = System.currentTimeMillis()
                // With lastMergeMs at 10_000, a tick at 14_999 is skipped and one at 15_000 is
                // recorded.
                if (now - lastMergeMs >= 5_000L) {
                    lastMergeMs = now
                    statsRepository.recordTrafficSample(id, stats)
                }
            }
        }
    }

    /**
     * Ends the open session with the given reason, then clears the session state.
     */
    private suspend fun finishSession(reason: String) {
        // With no open session this is a no-op, so endSession runs once per session.
        val id = connectionId ?: return
        statsRepository.endSession(id, reason)
        connectionId = null
        lastMergeMs = 0L
    }

    fun reportExitIp(exitIp: String) {
        // The id is read before launching, so the update goes to the session open at call time
        // even if it ends before the coroutine runs.
        val id = connectionId ?: return
        if (exitIp.isNotBlank() && !exitIp.equals("—") && !exitIp.equals("…")) {
            scope.launch {
                statsRepository.updateExitIp(id, exitIp)
            }
        }
    }

    /**
     * Projects the state machine's states onto stable strings for the filter.
     * The exhaustive `when` (no `else`) fails to compile when a new leaf
     * is added to the sealed `ConnectionState`.
     */
    private companion object {
        fun describeState(state: ConnectionState): String = when (state) {
            is ConnectedState -> "connected:${state.server.id}"
            is ConnectingState -> "connecting"
            is ReconnectingState -> "reconnecting:${state.reason}"
            is ErrorState -> "failed:${state.message}"
            KillSwitchState -> "blocked"
            DisconnectedState -> "disconnected"
            DisconnectingState -> "disconnecting"
        }
    }
}
