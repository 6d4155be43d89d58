/*
 * Stores the server as selected in settings and logs an analytics event, but only when the user
 * may pick it. Reward state is read once, as a snapshot.
 */
package app.servers

import app.model.VpnServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class ServerSelectionTracker(
    private val owner: ServersViewModel,
    private val server: VpnServer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userState = owner.rewardRepository.store.rewardState.first()
        val isPremium = owner.authRepository.isPremium()
        val unlockedServerIds = userState.unlockedServerIds
        val now = System.currentTimeMillis()
        // Premium users may select any server; others need an active reward or an unlock.
        var isSelectable = true
        if (!isPremium) {
            if (server.isPremium) {
                val rewardExpiresAt = userState.premiumServerUnlockUntil
                // The unlock time must lie strictly in the future, so an expiry equal to now is
                // rejected.
                if (rewardExpiresAt == null || rewardExpiresAt <= now) {
                    isSelectable = false
                }
            } else if (server.isRewarded) {
                // A rewarded, non-premium server needs its id in the unlocked set. Servers with
                // neither flag stay selectable.
                isSelectable = unlockedServerIds.contains(server.id)
            }
        }
        if (!isSelectable) return
        owner.settingsRepository.updateSettings { copy(selectedServerId = server.id) }
        owner.analyticsRepository.logEvent("server_selected", mapOf("server_id" to server.id))
    }
}
