package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ad frequency configuration - interstitial/app_open intervals (minutes) and grace period (hours).
 */
@JsonClass(generateAdapter = true)
data class AdFrequencyDto(
    @Json(name = "interstitialMinIntervalMinutes")
    val interstitialMinIntervalMinutes: Int?,

    @Json(name = "appOpenMinIntervalMinutes")
    val appOpenMinIntervalMinutes: Int?,

    @Json(name = "gracePeriodHours")
    val gracePeriodHours: Int?,

    @Json(name = "navigationCountForInterstitial")
    val navigationCountForInterstitial: Int?
)
