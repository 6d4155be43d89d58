package app.model

/**
 * The defaults describe a fresh user: no energy, no unlocks, no history.
 */
data class UserRewardState(
    val energy: Int = 0,
    val dailyRewardClaimed: Boolean = false,
    val lastDailyRewardAt: Long? = null,
    val premiumServerUnlockUntil: Long? = null,
    val speedBoostUntil: Long? = null,
    val gamingModeUntil: Long? = null,
    val unlockedServerIds: Set<String> = emptySet(),
    val rewardHistory: List<String> = emptyList(),
)
