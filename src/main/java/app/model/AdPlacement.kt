/*
 * Ten placements, matching the Boolean fields of AdPlacementSettings in the same order.
 */
package app.model

/** Where an ad may show; each maps to one AdPlacementSettings switch. */
enum class AdPlacement {
    HOME_BANNER,
    HOME_INTERSTITIAL,
    SERVER_BANNER,
    APP_OPEN,
    ON_CONNECT,
    ON_DISCONNECT,
    LOGOUT_REWARDED,
    SPEEDTEST_BANNER,
    SPEEDTEST_INTERSTITIAL,
    SPEEDTEST_START,
}
