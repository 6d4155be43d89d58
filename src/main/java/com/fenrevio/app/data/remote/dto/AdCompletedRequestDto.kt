package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body for reporting a completed ad.
 */
@JsonClass(generateAdapter = true)
data class AdCompletedRequestDto(
    @Json(name = "adType")
    val adType: String,

    @Json(name = "rewardType")
    val rewardType: String
)
