/*
 * Handles the result of one interstitial load started by AdPreloader. A success stores the ad and
 * its arrival time on the loader. A failure clears the slot and may launch an
 * InterstitialLoadRetry in the application scope.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.launch

internal class InterstitialLoadCallback(
    private val loader: AdPreloader,
    private val requestedAdUnitId: String,
    private val retryCount: Int
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        // Compares against the unit id the loader holds now; a mismatch means the request was
        // superseded, so its result is discarded.
        if (loader.interstitialAdUnitId != requestedAdUnitId) return
        loader.interstitialAd = ad
        loader.interstitialLoadTime = System.currentTimeMillis()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (loader.interstitialAdUnitId != requestedAdUnitId) return
        loader.interstitialAd = null
        if (!loader.adsEnabled) return
        // Failures at retry count 4 or above stop here, as do failures after ads were turned off,
        // leaving the slot empty.
        if (retryCount >= 4) return
        val delayMs = AdPreloader.retryDelaysMs.getOrElse(retryCount) { AdPreloader.retryDelaysMs.last() }
        // The launched job is kept in interstitialJob, replacing whatever reference was held there
        // before.
        loader.interstitialJob =
            loader.applicationScope.launch {
                InterstitialLoadRetry(
                    delayMs = delayMs,
                    loader = loader,
                    requestedAdUnitId = requestedAdUnitId,
                    retryCount = retryCount
                ).run()
            }
    }
}
