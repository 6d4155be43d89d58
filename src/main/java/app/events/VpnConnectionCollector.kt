package app.events

import app.location.ProtocolHandler
import com.fenrevio.app.service.vpn.FastVpnService
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest connection state of the profile provider.
 */
internal suspend fun FastVpnService.observeConnection(profileProvider: ProtocolHandler) {
    // collectLatest cancels an unfinished onVpnState call when a newer state arrives.
    profileProvider.connectionState().collectLatest { onVpnState(it) }
}
