package com.fenrevio.app.data.remote.dto

import o4.i_2
import o4.l_2

/**
 * Ad frequency configuration - interstitial/app_open intervals (minutes) and grace period (hours).
 */
@l_2(generateAdapter = true)
data class AdFrequencyDto(
    @i_2(name = "interstitialMinIntervalMinutes")
    val interstitialMinIntervalMinutes: Int?,

    @i_2(name = "appOpenMinIntervalMinutes")
    val appOpenMinIntervalMinutes: Int?,

    @i_2(name = "gracePeriodHours")
    val gracePeriodHours: Int?,

    @i_2(name = "navigationCountForInterstitial")
    val navigationCountForInterstitial: Int?
)
