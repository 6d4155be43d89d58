package app.events

import com.fenrevio.app.service.vpn.VpnQuickSettingsTileService

/**
 * Coroutine body that toggles the VPN from the quick settings tile.
 */
internal suspend fun VpnQuickSettingsTileService.startToggle() {
    // Runs toggleVpn inside the coroutine that launched this body.
    toggleVpn()
}
