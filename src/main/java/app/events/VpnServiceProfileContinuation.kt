package app.events

import com.fenrevio.app.service.vpn.FastVpnService

/**
 * Coroutine body that connects to the given server profile.
 */
internal suspend fun FastVpnService.connectProfile(profileName: String) {
    // Passes profileName through unchanged to connectToServer within the caller's coroutine.
    connectToServer(profileName)
}
