package app.ads

import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.sync.withLock

/**
 * Initializes the Mobile Ads SDK under the loader's mutex, unless ads are already enabled.
 */
internal class InitMobileAdsCoroutine(
    private val outer: AdPreloader
) {
    suspend fun run() {
        outer.mutex.withLock {
            // Skips initialization once ads are enabled. The mutex keeps concurrent calls from
            // initializing twice.
            if (outer.adsEnabled) return@withLock
            MobileAds.initialize(outer.context, AdsInitializationListener(outer))
        }
    }
}
