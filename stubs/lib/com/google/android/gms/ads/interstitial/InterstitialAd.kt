// Stands in for play-services-ads' interstitial ad (see com/google/android/gms/ads/MobileAds.kt).
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest

/**
 * Has no show or fullScreenContentCallback, unlike the real InterstitialAd.
 */
class InterstitialAd private constructor(val adUnitId: String) {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdLoaded(InterstitialAd(adUnitId))
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
