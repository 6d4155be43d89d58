package app.model

/** Minutes between interstitials, minutes between app-open ads, and the grace period in hours. */
data class AdFrequency(
    val intervalMinutes: Int = 3,
    val appOpenIntervalMinutes: Int = 4,
    val intervalHours: Int = 0,
)
