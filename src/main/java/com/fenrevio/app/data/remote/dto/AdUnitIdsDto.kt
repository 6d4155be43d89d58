/*
 * Holds the ad unit ID string for each ad format, decoded from JSON.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each ID is nullable, so an absent key yields null.
 */
@JsonClass(generateAdapter = true)
data class AdUnitIdsDto(
    @Json(name = "banner") val banner: String?,
    @Json(name = "interstitial") val interstitial: String?,
    @Json(name = "rewarded") val rewarded: String?,
    @Json(name = "appOpen") val appOpen: String?
)
