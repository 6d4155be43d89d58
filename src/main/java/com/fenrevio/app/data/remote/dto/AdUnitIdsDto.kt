package com.fenrevio.app.data.remote.dto

import json.Json
import json.JsonClass

/**
 * Each unit id stays null when its key is absent.
 */
@JsonClass(generateAdapter = true)
data class AdUnitIdsDto(
    @Json(name = "banner") val banner: String?,
    @Json(name = "interstitial") val interstitial: String?,
    @Json(name = "rewarded") val rewarded: String?,
    @Json(name = "appOpen") val appOpen: String?
)
