package app.events

import app.ads.ConnectionCollector
import com.fenrevio.app.service.vpn.VpnQuickSettingsTileService

/**
 * Collects the connection state for the quick settings tile.
 */
internal suspend fun VpnQuickSettingsTileService.collectConnection() {
    // Suspends while collecting; each state goes to a ConnectionCollector bound to this service.
    connectionRepository.vpnBridge.connectionStates.collect(ConnectionCollector(this))
}
