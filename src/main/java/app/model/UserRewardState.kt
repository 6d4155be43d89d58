/*
 * Snapshot of a user's energy, daily reward, timed boosts, unlocked servers and reward history;
 * @JvmField exposes each value to Java as a field rather than a getter.
 */
package app.model

data class UserRewardState(
    @JvmField
    val energy: Int = 0,
    @JvmField
    val dailyRewardClaimed: Boolean = false,
    @JvmField
    val lastDailyRewardAt: Long? = null,
    @JvmField
    val premiumServerUnlockUntil: Long? = null,
    @JvmField
    val speedBoostUntil: Long? = null,
    @JvmField
    val gamingModeUntil: Long? = null,
    @JvmField
    val unlockedServerIds: Set<String> = emptySet(),
    @JvmField
    val rewardHistory: List<EnergyEntry> = emptyList(),
)
