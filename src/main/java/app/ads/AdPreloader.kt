/*
 * Keeps at most one preloaded interstitial, rewarded and app-open ad in mutable fields and
 * refreshes them through the Google Mobile Ads load calls. Every load call is gated on adsEnabled.
 * Each load clears the held ad, records the unit ID and hands a load callback that ID and the
 * retry count, so the new ad arrives asynchronously. preloadAds reloads only missing or aged ads,
 * and preloadAdsWhenEnabled reloads all three. showAd consumes the app-open ad and requests a
 * replacement once it is dismissed or fails to show.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.data.ConfigRepository
import app.model.AdPlacement
import app.model.AdType
import app.model.ConnectionState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Preloads and holds interstitial, rewarded, and app open ads.
 */
class AdPreloader(
    val context: Context,
    val adPolicyEngine: AdGate,
    val configRepository: ConfigRepository
) {
    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedAd? = null
    var appOpenAd: AppOpenAd? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope, and
     * work launched here runs on the main thread.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val mutex = Mutex()
    var initialized = false
    var adsEnabled = false
    /** Ad unit IDs of the latest load requests. */
    var interstitialAdUnitId: String? = null
    var rewardedAdUnitId: String? = null
    var appOpenAdUnitId: String? = null

    /**
     * Compared with System.currentTimeMillis() in preloadAds; while a value is still 0, any ad of
     * that type counts as past the age limit.
     */
    var interstitialLoadTime: Long = 0
    var rewardedLoadTime: Long = 0
    var appOpenLoadTime: Long = 0

    /**
     * The matching load call cancels the job held here before it sends a new request.
     */
    var interstitialJob: Job? = null
    var rewardedJob: Job? = null
    var appOpenJob: Job? = null
    var refreshJob: Job? = null
    var appOpenRetryJob: Job? = null

    /**
     * Written by the consent answer (MainActivity) and the SDK's start; callers observe it through
     * canRequestAds.
     */
    val canRequestAdsState = MutableStateFlow(false)

    /**
     * Read-only view, so only code holding canRequestAdsState can change the value.
     */
    val canRequestAds: StateFlow<Boolean> = canRequestAdsState.asStateFlow()

    /** Starts the Mobile Ads SDK once; AdStartCoroutine enables and preloads ads when it reports back. */
    suspend fun loadAds() = InitMobileAdsCoroutine(this).run()

    /** Reloads each ad that is missing or older than 50 minutes. */
    suspend fun preloadAds() {
        val now = System.currentTimeMillis()
        val interstitialUnitId = adPolicyEngine.getAdUnitId(AdType.INTERSTITIAL)
        // 3,000,000 ms is 50 minutes. An ad loaded at t=0 is kept at now=2,999,999 and reloaded
        // from now=3,000,000. The unit ID is looked up even when no reload follows.
        if (interstitialAd == null || now - interstitialLoadTime >= 3_000_000L) {
            loadInterstitialAd(0, interstitialUnitId)
        }
        val rewardedUnitId = adPolicyEngine.getAdUnitId(AdType.REWARDED)
        if (rewardedAd == null || now - rewardedLoadTime >= 3_000_000L) {
            loadRewardedAd(0, rewardedUnitId)
        }
        val appOpenUnitId = adPolicyEngine.getAdUnitId(AdType.APP_OPEN)
        if (appOpenAd == null || now - appOpenLoadTime >= 3_000_000L) {
            loadAppOpenAd(0, appOpenUnitId)
        }
    }

    /** Loads all three ad types when ads are enabled. */
    suspend fun preloadAdsWhenEnabled() {
        if (!adsEnabled) return

        // Unlike preloadAds, this reloads every type regardless of age and discards any ad already
        // held.
        loadInterstitialAd(0, adPolicyEngine.getAdUnitId(AdType.INTERSTITIAL))
        loadRewardedAd(0, adPolicyEngine.getAdUnitId(AdType.REWARDED))
        loadAppOpenAd(0, adPolicyEngine.getAdUnitId(AdType.APP_OPEN))
    }

    fun loadInterstitialAd(retryCount: Int, adUnitId: String) {
        // While ads are disabled, this returns without a request and leaves the held ad untouched.
        if (!adsEnabled) return
        interstitialJob?.cancel()
        interstitialAdUnitId = adUnitId
        // Cleared before the request, so the field stays null until the load callback delivers a
        // new ad.
        interstitialAd = null
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            InterstitialLoadCallback(this, adUnitId, retryCount)
        )
    }

    fun loadRewardedAd(retryCount: Int, adUnitId: String) {
        if (!adsEnabled) return
        rewardedJob?.cancel()
        rewardedAdUnitId = adUnitId
        rewardedAd = null
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            adUnitId,
            adRequest,
            RewardedLoadCallback(this, adUnitId, retryCount)
        )
    }

    fun loadAppOpenAd(retryCount: Int, adUnitId: String) {
        if (!adsEnabled) return
        appOpenJob?.cancel()
        appOpenAdUnitId = adUnitId
        appOpenAd = null
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            adUnitId,
            adRequest,
            AppOpenLoadCallback(this, adUnitId, retryCount)
        )
    }

    /** True from an app-open ad's show until it is dismissed or fails to show. */
    var isAdShowing = false

    /** Shows the preloaded app-open ad when the policy allows one in [state]; true if it was shown. */
    suspend fun showAd(activity: Activity, placement: AdPlacement, state: ConnectionState): Boolean {
        val ad = appOpenAd
        // Declines for any placement other than APP_OPEN, when no ad is held, while an app-open ad
        // is on screen, or when the policy refuses for the connection state.
        if (placement != AdPlacement.APP_OPEN || ad == null || isAdShowing || !adPolicyEngine.canShowAppOpen(state)) return false
        // Taken out of the field before showing, so a second call cannot show the same ad object
        // twice.
        appOpenAd = null
        isAdShowing = true
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = finish()

            override fun onAdFailedToShowFullScreenContent(error: AdError) = finish()

            // Both the dismissed and the failed-to-show paths release the flag and request a
            // replacement from retry count 0.
            private fun finish() {
                isAdShowing = false
                loadAppOpenAd(0, adPolicyEngine.getAdUnitId(AdType.APP_OPEN))
            }
        }
        ad.show(activity)
        return true
    }

    companion object {
        /**
         * Four delays in milliseconds, rising from 5 s to 60 s.
         */
        @JvmField
        val retryDelaysMs: List<Long> = listOf(5000L, 15000L, 30000L, 60000L)
    }
}
