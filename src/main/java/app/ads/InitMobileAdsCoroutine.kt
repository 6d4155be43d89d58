package app.ads

import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.sync.withLock

/**
 * Initializes the Mobile Ads SDK under the loader's mutex, unless ads are already enabled.
 */
internal class InitMobileAdsCoroutine(
    private val loader: AdPreloader
) {
    suspend fun run() {
        loader.mutex.withLock {
            // Skips initialization once ads are enabled. The mutex keeps concurrent calls from
            // initializing twice.
            if (loader.adsEnabled) return@withLock
            MobileAds.initialize(loader.context, AdsInitializationListener(loader))
        }
    }
}
