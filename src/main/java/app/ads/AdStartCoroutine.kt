package app.ads

import kotlinx.coroutines.launch

/**
 * Enables ad requests, performs the initial preload, and restarts the loader's two background jobs.
 */
internal class AdStartCoroutine(private val outer: AdPreloader) {
    suspend fun run() {
        // Set before preloading so that load-failure callbacks, which check adsEnabled, can
        // schedule retries.
        outer.adsEnabled = true
        outer.canRequestAdsState.value = true
        outer.preloadAdsWhenEnabled()
        // Cancel before relaunching so at most one job of each kind runs.
        outer.rewardedRetryJob?.cancel()
        outer.rewardedRetryJob =
            outer.scope.launch {
                RewardRetryCoroutine(outer).run()
            }
        outer.appOpenRetryJob?.cancel()
        outer.appOpenRetryJob =
            outer.scope.launch {
                AppOpenRetryCoroutine(outer).run()
            }
    }
}
