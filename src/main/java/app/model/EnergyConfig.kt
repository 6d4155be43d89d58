package app.model

/** Energy rules from the remote config; the defaults apply until one is fetched. */
data class EnergyConfig(
    val dailyFreeEnergy: Int = 10,
    val adRewardEnergy: Int = 5,
    val unlockServerCost: Int = 10,
    val unlockServerDurationMinutes: Int = 60,
    val speedBoostCost: Int = 5,
    val speedBoostDurationMinutes: Int = 30,
    val gamingModeCost: Int = 5,
    val gamingModeDurationMinutes: Int = 30,
    val maxDailyAdWatches: Int = 10,
    val adCooldownSeconds: Int = 30,
)
