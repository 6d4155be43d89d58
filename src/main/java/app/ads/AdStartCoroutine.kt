package app.ads

import kotlinx.coroutines.launch

/**
 * Enables ad requests, performs the initial preload, and restarts the loader's background refresh job.
 */
internal class AdStartCoroutine(private val outer: AdPreloader) {
    suspend fun run() {
        // Set before preloading so that load-failure callbacks, which check adsEnabled, can
        // schedule retries.
        outer.adsEnabled = true
        outer.canRequestAdsState.value = true
        outer.preloadAdsWhenEnabled()
        // Cancel before relaunching so at most one refresh job runs.
        outer.refreshJob?.cancel()
        outer.refreshJob =
            outer.applicationScope.launch {
                AdRefreshCoroutine.run(outer)
            }
    }
}
