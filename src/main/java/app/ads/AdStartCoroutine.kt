package app.ads

import kotlinx.coroutines.launch

/**
 * Enables ad requests, performs the initial preload, and restarts the loader's background refresh job.
 */
internal class AdStartCoroutine(private val loader: AdPreloader) {
    suspend fun run() {
        // Set before preloading so that load-failure callbacks, which check adsEnabled, can
        // schedule retries.
        loader.adsEnabled = true
        loader.canRequestAdsState.value = true
        loader.preloadAdsWhenEnabled()
        // Cancel before relaunching so at most one refresh job runs.
        loader.refreshJob?.cancel()
        loader.refreshJob =
            loader.applicationScope.launch {
                AdRefreshCoroutine.run(loader)
            }
    }
}
