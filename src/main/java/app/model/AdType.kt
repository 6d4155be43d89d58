package app.model

/** The ad formats AdGate hands out unit ids for. */
enum class AdType { BANNER, INTERSTITIAL, REWARDED, APP_OPEN }
