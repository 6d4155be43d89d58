package app.events

import com.fenrevio.app.service.vpn.FastVpnService

/**
 * Coroutine body that disconnects the VPN.
 */
internal suspend fun FastVpnService.refreshDisconnect() {
    // Delegates directly to disconnectVpn inside the coroutine that launched this body.
    disconnectVpn()
}
