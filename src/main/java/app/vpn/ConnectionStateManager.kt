/*
 * Watches the VPN connection flow and turns each change into a re-engagement scheduler call, and
 * also starts an immediate scheduler check on construction. Changes are judged by the string
 * projection of the state, so only a change in that text reaches the scheduler.
 */
package app.vpn

import app.domain.connection.VpnDisconnector
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.DisconnectingState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class ConnectionStateManager(
    val vpnRepository: VpnDisconnector,
    val scheduler: ReengagementScheduler,
) {

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Different error states all map to "failed" and count as one state, while a server
            // change during a connection counts as a new one.
            vpnRepository.getConnectionFlow().distinctUntilChanged { old, new ->
                stateToString(old) == stateToString(new)
            }.collect { state ->
                val stateString = stateToString(state)

                // Example: a server named Auto gives "connected:Auto" and forces a notification,
                // while any other server name leads to a reschedule.
                val shouldForceReengagement = stateString == "disconnected" ||
                    stateString == "connected:Auto"

                if (shouldForceReengagement) {
                    scheduler.forceNotify()
                } else {
                    scheduler.reschedule()
                }
            }
        }

        // Runs in the scheduler's own scope, with no ordering against the flow collection above.
        scheduler.scope.launch { scheduler.checkNow() }
    }

    companion object {
        /** A string projection of [ConnectionState]. */
        fun stateToString(state: ConnectionState): String = when (state) {
            is ConnectedState -> "connected:${state.server.name}"
            is ConnectingState -> "connecting"
            is ReconnectingState -> "reconnecting"
            is ErrorState -> "failed"
            KillSwitchState -> "blocked"
            DisconnectedState -> "disconnected"
            DisconnectingState -> "disconnecting"
        }
    }
}
