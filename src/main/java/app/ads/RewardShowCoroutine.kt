/*
 * Shows the owner's cached rewarded ad when ads are enabled, the placement is eligible and the
 * cached ad matches the current rewarded unit; otherwise it calls onFinished at once.
 */
package app.ads

import android.app.Activity
import app.model.AdPlacement
import app.model.ConnectionState
import app.model.AdType
import com.google.android.gms.ads.rewarded.RewardedAd

object RewardShowCoroutine {
    suspend fun run(
        owner: AdPreloader,
        onFinished: () -> Unit,
        placement: AdPlacement,
        connectionState: ConnectionState,
        activity: Activity,
        onRewardEarned: () -> Unit
    ) {
        val policy = owner.adPolicyEngine
        if (!owner.adsEnabled) {
            onFinished.invoke()
            return
        }
        if (!policy.isEligible(placement, connectionState)) {
            onFinished.invoke()
            return
        }
        val adUnitId = policy.getAdUnitId(AdType.REWARDED)
        val rewardedAd: RewardedAd? = owner.rewardedAd
        // A cached ad from a different unit is not shown: the current unit is loaded instead and
        // onFinished runs right away, so this call never shows the newly loaded ad.
        if (rewardedAd != null && owner.rewardedAdUnitId == adUnitId) {
            rewardedAd.fullScreenContentCallback = ShowCallback(owner, onFinished)
            val rewardListener = DispatchingCallback(onRewardEarned, 0)
            rewardedAd.show(activity, rewardListener)
            return
        }
        owner.loadRewardedAd(0, adUnitId)
        onFinished.invoke()
    }
}
