package app.events

import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.ErrorState
import com.fenrevio.app.service.vpn.FastVpnService

/**
 * Handles a new VPN state: an unexpected drop is handled, otherwise the state is forwarded.
 */
internal suspend fun FastVpnService.onVpnState(state: ConnectionState) {
    when (state) {
        is DisconnectedState, is ErrorState -> {
            // A drop while connected and not stopped by the user is handled here and never
            // forwarded.
            if (connected && !userStopped.get()) {
                handleUnexpectedDisconnect()
            } else if (!killSwitchActive) {
                vpnBridge.updateState(state)
            }
        }
        else -> {
            vpnBridge.updateState(state)
        }
    }
}
