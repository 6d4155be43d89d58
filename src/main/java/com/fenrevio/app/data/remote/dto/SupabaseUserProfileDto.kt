/*
 * Describes a user profile record that Moshi decodes through a generated adapter: only
 * firebase_uid is required, @Json maps snake_case keys, and an absent plan decodes as "free".
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupabaseUserProfileDto(
    val id: String? = null,
    @Json(name = "firebase_uid") val firebaseUid: String,
    val email: String? = null,
    @Json(name = "display_name") val displayName: String? = null,
    @Json(name = "photo_url") val photoUrl: String? = null,
    val plan: String = "free",
    @Json(name = "vip_expires_at") val vipExpiresAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
)
