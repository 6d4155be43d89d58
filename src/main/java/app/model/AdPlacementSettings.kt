/*
 * Per-placement ad switches; every one defaults to true, so a default-built instance allows all
 * placements.
 */
package app.model

data class AdPlacementSettings(
    val homeBanner: Boolean = true,
    val homeInterstitial: Boolean = true,
    val serverBanner: Boolean = true,
    val appOpen: Boolean = true,
    val onConnect: Boolean = true,
    val onDisconnect: Boolean = true,
    val logoutRewarded: Boolean = true,
    val speedtestBanner: Boolean = true,
    val speedtestInterstitial: Boolean = true,
    val speedtestStart: Boolean = true,
)
