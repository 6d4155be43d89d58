/*
 * Three one-shot retry tasks, one per ad format, that wait the given time and then ask the same
 * AdPreloader to load the same requested ad unit with the attempt count raised by one.
 */
package app.ads

import kotlinx.coroutines.delay

/** Loads the interstitial again after [delayMs], counting one more attempt. */
internal class InterstitialLoadRetry(
    private val delayMs: Long,
    private val loader: AdPreloader,
    private val requestedAdUnitId: String,
    private val retryCount: Int
) {
    suspend fun run() {
        // delay suspends without blocking and is cancelled with the coroutine running it, in which
        // case no reload happens; a task made after attempt 2 loads attempt 3.
        delay(delayMs)
        loader.loadInterstitialAd(retryCount + 1, requestedAdUnitId)
    }
}

/** Loads the rewarded ad again after [delayMs], counting one more attempt. */
internal class RewardedLoadRetry(
    private val delayMs: Long,
    private val loader: AdPreloader,
    private val requestedAdUnitId: String,
    private val retryCount: Int
) {
    suspend fun run() {
        delay(delayMs)
        loader.loadRewardedAd(retryCount + 1, requestedAdUnitId)
    }
}

/** Loads the app-open ad again after [delayMs], counting one more attempt. */
internal class AppOpenLoadRetry(
    private val delayMs: Long,
    private val loader: AdPreloader,
    private val requestedAdUnitId: String,
    private val retryCount: Int
) {
    suspend fun run() {
        delay(delayMs)
        loader.loadAppOpenAd(retryCount + 1, requestedAdUnitId)
    }
}
