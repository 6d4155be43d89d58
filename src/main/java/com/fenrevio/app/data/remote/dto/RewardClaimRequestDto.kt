/*
 * Request body for a reward claim: type must be given, and amount is optional, defaulting to null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardClaimRequestDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "amount")
    val amount: Int? = null,
)
