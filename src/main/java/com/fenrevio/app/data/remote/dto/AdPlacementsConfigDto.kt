/*
 * Describes which ad placements a remote JSON config turns on, with one nullable Boolean per
 * placement key.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time. Every field is nullable and has no default, so a key
 * missing from the JSON decodes to null instead of failing the parse.
 */
@JsonClass(generateAdapter = true)
data class AdPlacementsConfigDto(
    @Json(name = "homeBanner") val homeBanner: Boolean?,
    @Json(name = "serversBanner") val serversBanner: Boolean?,
    @Json(name = "appOpen") val appOpen: Boolean?,
    @Json(name = "interstitialConnect") val interstitialConnect: Boolean?,
    @Json(name = "interstitialDisconnect") val interstitialDisconnect: Boolean?,
    @Json(name = "interstitialSpeedTest") val interstitialSpeedTest: Boolean?,
    @Json(name = "interstitialNavigation") val interstitialNavigation: Boolean?,
    @Json(name = "rewardedEnergy") val rewardedEnergy: Boolean?,
    @Json(name = "rewardedUnlock") val rewardedUnlock: Boolean?,
    @Json(name = "rewardedSpeedBoost") val rewardedSpeedBoost: Boolean?
)
