/*
 * Keeps preloading ads on a fixed 45-minute cycle, checking adsEnabled before each round and
 * skipping rounds while ads are off.
 */
package app.ads

import kotlinx.coroutines.delay

object AdRefreshCoroutine {
    suspend fun run(owner: AdPreloader): Nothing {
        // Refreshes every 45 minutes (2,700,000 ms) while ads are enabled. Never returns.
        delay(2700000L)
        while (true) {
            if (owner.adsEnabled) {
                owner.preloadAds()
            }
            delay(2700000L)
        }
    }
}
