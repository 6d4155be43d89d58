/*
 * Receives the outcome of one app-open ad request for AdPreloader. On success it stores the ad and
 * its load time, and on failure it may schedule a delayed AppOpenLoadRetry in the application
 * scope.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.launch

internal class AppOpenLoadCallback(
    private val loader: AdPreloader,
    private val requestedAdUnitId: String,
    private val retryCount: Int
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        // A result whose unit id no longer matches the loader's current one is ignored, so a stale
        // load cannot replace or clear the current ad.
        if (loader.appOpenAdUnitId != requestedAdUnitId) return
        loader.appOpenAd = ad
        loader.appOpenLoadTime = System.currentTimeMillis()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (loader.appOpenAdUnitId != requestedAdUnitId) return
        loader.appOpenAd = null
        if (!loader.adsEnabled) return
        if (retryCount >= 4) return
        // The delay is picked by retry count, using the last entry once the count runs past the
        // end of retryDelaysMs.
        val delayMs = AdPreloader.retryDelaysMs.getOrElse(retryCount) { AdPreloader.retryDelaysMs.last() }
        loader.appOpenJob =
            loader.applicationScope.launch {
                AppOpenLoadRetry(
                    delayMs = delayMs,
                    loader = loader,
                    requestedAdUnitId = requestedAdUnitId,
                    retryCount = retryCount
                ).run()
            }
    }
}
