/*
 * Loads a rewarded ad for the unit the owner's policy selects.
 */
package app.ads

import app.model.AdType

object RewardLoadCoroutine {
    suspend fun run(owner: AdPreloader) {
        val adUnitId = owner.adPolicyEngine.getAdUnitId(AdType.REWARDED)
        owner.loadRewardedAd(0, adUnitId)
    }
}
