/*
 * Merges the connection state, reward profile, server list and saved settings into a copy of the
 * current HomeUiState. The shown server comes from the live connection first, then the saved
 * choice, then the best allowed server, and isAllowed judges unlocks against one clock reading
 * taken at the start.
 */
package app.home

import app.auth.AuthRepository
import app.model.ConnectionState
import app.model.ConnectedState
import app.model.UserRewardState
import app.model.UserSettings
import app.model.VpnServer
import app.ipdetect.InstalledApp

/**
 * Builds the next state from the latest inputs. Fields not set here keep their current values.
 */
internal fun HomeViewModel.selectServerState(
    connection: ConnectionState,
    profile: UserRewardState,
    servers: List<VpnServer>,
    draft: UserSettings,
): HomeUiState {
    val now = System.currentTimeMillis()
    // Premium status is read once, so every server in this call is judged with the same value.
    val premiumActive = (authRepository as AuthRepository).isPremium()
    val unlockedIds = profile.unlockedServerIds
    val speedUntil = profile.speedBoostUntil

    // Premium subscribers may use every server. Otherwise a premium server needs an unexpired
    // unlock, and a rewarded server needs its id in unlockedIds.
    fun isAllowed(server: VpnServer): Boolean {
        if (premiumActive) return true
        // A server flagged both premium and rewarded follows the premium rule only, since the
        // first matching branch wins.
        return when {
            // A null unlock time counts as locked.
            server.isPremium -> profile.premiumServerUnlockUntil?.let { it > now } == true
            server.isRewarded -> server.id in unlockedIds
            else -> true
        }
    }

    // Example: not connected, no saved id, allowed servers with pings 80, null and 40 give the 40
    // ms one; among equal pings the earlier listed server wins.
    val selected =
        if (connection is ConnectedState) {
            // While connected, the connected server is kept even if isAllowed would reject it.
            connection.server
        } else {
            val lastId = draft.selectedServerId
            val fromPreferences =
                if (lastId != null && servers.isNotEmpty()) {
                    // The saved server is dropped if it has left the list or is no longer allowed.
                    servers.firstOrNull { it.id == lastId }?.takeIf(::isAllowed)
                } else {
                    null
                }

            // Falls back to the allowed server with the lowest ping. An unknown ping sorts last,
            // and the result is null if no server is allowed.
            fromPreferences ?: servers
                .filter(::isAllowed)
                .minByOrNull { it.ping ?: Int.MAX_VALUE }
        }

    // Speed boost is checked with a fresh clock reading; a null end time counts as 0, so it reads
    // inactive.
    return _uiState.value.copy(
        connectionState = connection,
        selectedServer = selected,
        connectionMode = draft.connectionMode,
        rewardState = profile,
        isSpeedBoostActive = (speedUntil ?: 0L) > System.currentTimeMillis(),
        splitTunnelMode = draft.splitTunnelMode,
        quickTunnelApps =
            if (draft.splitTunnelApps.isEmpty()) {
                emptyList()
            } else {
                // A package with no stored label shows the text after its last dot, so
                // com.example.mail shows as mail.
                draft.splitTunnelApps
                    .map { pkg ->
                        val name = packageLabels[pkg] ?: pkg.substringAfterLast('.')
                        InstalledApp(pkg, name)
                    }.sortedWith(AppLabelComparator())
            },
    )
}
