/*
 * Decides whether an ad may be shown for a placement and which ad unit id to request. It reads the
 * cached remote config, stored settings and the cached user profile. canShowAd and canShowAppOpen
 * first call isEligible, then block while the install grace period runs, then require a
 * minutes-based interval since a stored pacing timestamp. isResumeAdDue is a lighter check that
 * skips eligibility and uses a fixed cooldown. recordInterstitialShown updates the stored state
 * once an interstitial has been shown.
 */
package app.ads

import app.auth.AuthRepository as AuthRepositoryImpl
import app.model.AdFrequency
import app.model.AdPlacement
import app.model.ConnectionState
import app.model.AdType
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.DisconnectingState
import app.data.ConfigRepository
import app.domain.AuthRepository
import app.prefs.SettingsRepository

class AdGate(
    internal val preferencesManager: SettingsRepository,
    private val configRepository: ConfigRepository,
    private val authRepository: AuthRepository
) {


    /**
     * Same sequence as canShowAd, but paced by appOpenIntervalMinutes against the app-open
     * timestamp, so app-open and other ads keep separate intervals.
     */
    suspend fun canShowAppOpen(networkState: ConnectionState): Boolean {
        val eligible = isEligible(placement = AdPlacement.APP_OPEN, networkState = networkState)
        if (!eligible) return false
        
        val cachedConfig = configRepository.getCachedConfig()
        val freq = cachedConfig.ads.frequency
        
        // A true result means the grace period is still running, so the ad is blocked.
        if (isInGracePeriod(freq)) return false

        // The third element of the pacing triple is the timestamp this interval is measured from.
        val lastShown = preferencesManager.getAdPacing().third
        // With appOpenIntervalMinutes 5 this is 300,000 ms: an ad shown 4 minutes ago gives false,
        // and one shown exactly 5 minutes ago gives true because the check uses >=.
        val minIntervalMs = 60_000L * freq.appOpenIntervalMinutes
        return (System.currentTimeMillis() - lastShown) >= minIntervalMs
    }

    /**
     * Checks only the global ads switch and the app-open placement flag, skipping isEligible, the
     * grace period and connection state. It returns true once at least 120,000 ms have passed
     * since the stored last app open, so an open 90 seconds ago gives false.
     */
    suspend fun isResumeAdDue(): Boolean {
        val cachedConfig = configRepository.getCachedConfig()
        val config = cachedConfig.ads
        if (!config.enabled) return false
        if (!config.placements.appOpen) return false
        val lastOpenMs = preferencesManager.getLastAppOpen()
        val cooldownMs = 120_000L
        return (System.currentTimeMillis() - lastOpenMs) >= cooldownMs
    }

    /**
     * Returns true only when isEligible passes, the grace period has ended and intervalMinutes
     * have elapsed since the second pacing timestamp; for example, intervalMinutes 3 needs 180,000
     * ms.
     */
    suspend fun canShowAd(placement: AdPlacement, networkState: ConnectionState): Boolean {
        val eligible = isEligible(placement = placement, networkState = networkState)
        if (!eligible) return false

        val cachedConfig = configRepository.getCachedConfig()
        val freq = cachedConfig.ads.frequency
        
        if (isInGracePeriod(freq)) return false

        // Uses the second element of the pacing triple, not the third one used for app-open.
        val lastShown = preferencesManager.getAdPacing().second
        val minIntervalMs = 60_000L * freq.intervalMinutes
        return (System.currentTimeMillis() - lastShown) >= minIntervalMs
    }

    // True while the install time is still within the configured number of hours.
    suspend fun isInGracePeriod(freq: AdFrequency): Boolean {
        val installedAtMs = preferencesManager.getInstallTime()
        // intervalHours is converted to milliseconds: 24 gives 86,400,000 ms, so with that value
        // an install 23 hours ago still blocks ads.
        val gracePeriodMs = 60_000L * 60L * freq.intervalHours
        return (System.currentTimeMillis() - installedAtMs) < gracePeriodMs
    }

    suspend fun recordInterstitialShown() {
        val now = System.currentTimeMillis()
        // Stores the current time as the last interstitial and resets the navigation count that
        // interstitials are paced by.
        preferencesManager.setLastInterstitial(now)
        preferencesManager.resetNavCount()
    }

    /**
     * Maps each ad type to its configured unit id through resolveAdUnitId, falling back to a
     * per-type constant. It reads the cached config synchronously, so unlike the pacing checks it
     * does not suspend.
     */
    fun getAdUnitId(type: AdType): String {
        val cachedConfig = configRepository.getCachedConfig()
        val adUnits = cachedConfig.ads.units

        return when (type) {
            AdType.BANNER -> {
                resolveAdUnitId(adUnits.banner, "ca-app-pub-3940256099942544/6300978111")
            }

            AdType.INTERSTITIAL -> {
                resolveAdUnitId(adUnits.interstitial, "ca-app-pub-3940256099942544/1033173712")
            }

            AdType.REWARDED -> {
                resolveAdUnitId(adUnits.rewarded, "ca-app-pub-3940256099942544/5224354917")
            }

            AdType.APP_OPEN -> {
                resolveAdUnitId(adUnits.appOpen, "ca-app-pub-3940256099942544/9257395921")
            }
        }
    }

    /**
     * Checks run in order and the first failure returns false: the global switch, the placement
     * flag, VIP exclusion, a connecting or disconnecting state, then the connected-state allow
     * list. Any other connection state lets every enabled placement through.
     */
    fun isEligible(placement: AdPlacement, networkState: ConnectionState): Boolean {
        val cachedConfig = configRepository.getCachedConfig()
        val config = cachedConfig.ads
        val cachedProfile = (authRepository as AuthRepositoryImpl).getCachedProfile()
        if (!config.enabled) return false

        val placements = config.placements
        val placementEnabled = when (placement) {
            AdPlacement.HOME_BANNER -> placements.homeBanner
            AdPlacement.HOME_INTERSTITIAL -> placements.homeInterstitial
            AdPlacement.SERVER_BANNER -> placements.serverBanner
            AdPlacement.APP_OPEN -> placements.appOpen
            AdPlacement.ON_CONNECT -> placements.onConnect
            AdPlacement.ON_DISCONNECT -> placements.onDisconnect
            AdPlacement.LOGOUT_REWARDED -> placements.logoutRewarded
            AdPlacement.SPEEDTEST_BANNER -> placements.speedtestBanner
            AdPlacement.SPEEDTEST_INTERSTITIAL -> placements.speedtestInterstitial
            AdPlacement.SPEEDTEST_START -> placements.speedtestStart
        }
        if (!placementEnabled) return false
        // A null cached profile makes this comparison false, so a user without a cached profile is
        // treated as a free user.
        if (config.freeUsersOnly && cachedProfile?.let { it.isVip } == true) {
            return false
        }
        if (networkState is ConnectingState || networkState is DisconnectingState) {
            return false
        }

        // While connected, SERVER_BANNER, ON_CONNECT, ON_DISCONNECT and LOGOUT_REWARDED are
        // rejected even when their placement flags are on.
        val placementsAllowedWhileConnected = setOf(
            AdPlacement.HOME_BANNER,
            AdPlacement.HOME_INTERSTITIAL,
            AdPlacement.APP_OPEN,
            AdPlacement.SPEEDTEST_BANNER,
            AdPlacement.SPEEDTEST_INTERSTITIAL,
            AdPlacement.SPEEDTEST_START
        )

        if (networkState is ConnectedState && placement !in placementsAllowedWhileConnected) {
            return false
        }

        return true
    }

    companion object {
        // Uses the fallback when the configured id is blank or a Google test id.
        @JvmStatic
        fun resolveAdUnitId(raw: String?, fallback: String): String {
            // Null, empty and whitespace-only input all become an empty string here and take the
            // fallback. Any other value is returned with surrounding whitespace removed.
            val trimmed = raw?.trim().orEmpty()
            if (trimmed.isEmpty() || trimmed.startsWith("ca-app-pub-3940256099942544/")) {
                return fallback
            }
            return trimmed
        }
    }
}
