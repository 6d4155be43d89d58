/*
 * Handles the end of a rewarded ad's full-screen display, by dismissal or by a failed show,
 * through one finish path.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.launch

/**
 * Full-screen callback of a shown rewarded ad: once it is gone (dismissed or failed to show) the
 * used ad is dropped, a fresh one is loaded and the caller is released.
 */
class ShowCallback(private val owner: AdPreloader, private val onFinished: () -> Unit) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() = finish()

    override fun onAdFailedToShowFullScreenContent(error: AdError) = finish()

    /**
     * The slot is cleared before the reload so the spent ad is not shown again, and the reload
     * runs on applicationScope so it does not hold up onFinished.
     */
    private fun finish() {
        owner.rewardedAd = null
        owner.applicationScope.launch { RewardLoadCoroutine.run(owner) }
        onFinished.invoke()
    }
}
