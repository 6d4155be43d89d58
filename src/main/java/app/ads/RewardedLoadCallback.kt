/*
 * Keeps AdPreloader's rewarded slot in step with load results, accepting them only for the unit id
 * that was requested. A failure empties the slot before any retry decision, so the slot stays null
 * while a retry waits.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.launch

/**
 * Handles the result of a rewarded ad load for [AdPreloader], scheduling a delayed retry on failure.
 */
class RewardedLoadCallback(
    private val loader: AdPreloader,
    private val requestedAdUnitId: String,
    private val retryCount: Int
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        // A load that finishes after the loader switched to another rewarded unit id is dropped
        // rather than stored.
        if (loader.rewardedAdUnitId != requestedAdUnitId) return
        loader.rewardedAd = ad
        loader.rewardedLoadTime = System.currentTimeMillis()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (loader.rewardedAdUnitId != requestedAdUnitId) return
        loader.rewardedAd = null
        if (!loader.adsEnabled) return
        if (retryCount >= 4) return
        // With retryCount 1 the delay is retryDelaysMs[1]; an index beyond the list falls back to
        // its final element.
        val delayMs = AdPreloader.retryDelaysMs.getOrElse(retryCount) { AdPreloader.retryDelaysMs.last() }
        // The retry receives the same unit id and retryCount this callback was built with, and its
        // job replaces the loader's previous rewardedJob reference.
        loader.rewardedJob =
            loader.applicationScope.launch {
                RewardedLoadRetry(
                    delayMs = delayMs,
                    loader = loader,
                    requestedAdUnitId = requestedAdUnitId,
                    retryCount = retryCount
                ).run()
            }
    }
}
