/*
 * Applies the same unlock rules as selectServerState's isAllowed, but against a clock reading
 * fixed when the context is built.
 */
package app.model

/** What decides whether a server row is open: VIP access, rewarded unlocks and the premium unlock time. */
data class ServerSelectionContext(
    val hasVipAccess: Boolean,
    val unlockedServerIds: Set<String>,
    val premiumUnlockUntil: Long?,
) {
    /**
     * Captured at construction: an unlock ending 10 s later still counts as open if the same
     * context is asked 20 s on.
     */
    val now: Long = System.currentTimeMillis()

    // VIP opens every server; premium ones need an active unlock, rewarded ones their own unlock.
    fun isUnlocked(server: VpnServer): Boolean = if (hasVipAccess) true else {
        if (server.isPremium) {
            val unlockUntil = premiumUnlockUntil
            // Unlock time must be strictly after now; null or an equal time counts as
            // locked.
            unlockUntil != null && unlockUntil > now
        } else {
            // Servers that are neither premium nor rewarded are always unlocked.
            if (server.isRewarded) unlockedServerIds.contains(server.id) else true
        }
    }
}
