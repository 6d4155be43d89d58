package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Partial update of a user profile; every field is optional.
 */
@JsonClass(generateAdapter = true)
data class SupabaseUserProfileUpdateDto(
    val email: String? = null,
    @Json(name = "display_name") val displayName: String? = null,
    @Json(name = "photo_url") val photoUrl: String? = null,
    val plan: String? = null,
    @Json(name = "vip_expires_at") val vipExpiresAt: String? = null
)
