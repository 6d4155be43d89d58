package app.vpn

import app.domain.connection.VpnConnectionRepository
import app.model.VpnConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class ConnectionStateManager(
    val vpnRepository: VpnConnectionRepository,
    val scheduler: ReengagementScheduler,
) {

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Compares string projections, so switching servers counts as a change, while two
            // different Error states both map to "failed" and are treated as equal.
            vpnRepository.connectionState.distinctUntilChanged { old, new ->
                stateToString(old) == stateToString(new)
            }.collect { state ->
                val stateString = stateToString(state)

                // Only a disconnect or a connection to the server named "Auto" forces a
                // notification; every other state reschedules.
                val shouldForceReengagement = stateString == "disconnected" ||
                    stateString == "connected:Auto"

                if (shouldForceReengagement) {
                    scheduler.forceNotify()
                } else {
                    scheduler.reschedule()
                }
            }
        }

        // Runs in the scheduler's own scope, independent of the first collected state and possibly
        // before it.
        scheduler.scope.launch { scheduler.checkNow() }
    }

    companion object {
        /** Строковая проекция [VpnConnectionState]. */
        fun stateToString(state: VpnConnectionState): String = when (state) {
            is VpnConnectionState.Connected -> "connected:${state.serverName}"
            is VpnConnectionState.Connecting -> "connecting"
            is VpnConnectionState.Reconnecting -> "reconnecting"
            is VpnConnectionState.Error -> "failed"
            VpnConnectionState.KillSwitchTriggered -> "blocked"
            VpnConnectionState.Disconnected -> "disconnected"
        }
    }
}
