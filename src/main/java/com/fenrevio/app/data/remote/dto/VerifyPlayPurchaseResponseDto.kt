/*
 * Holds the verification result. Every property has a default, so an empty JSON object decodes to
 * success false with all other values null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPlayPurchaseResponseDto(
    val success: Boolean = false,
    val plan: String? = null,
    @Json(name = "vip_expires_at") val vipExpiresAt: String? = null,
    val error: String? = null,
    @Json(name = "already_verified") val alreadyVerified: Boolean? = null,
)
