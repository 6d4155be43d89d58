package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields sent when creating a user profile; `id`, `created_at` and `updated_at` are not included.
 */
@JsonClass(generateAdapter = true)
data class SupabaseUserProfileInsertDto(
    @Json(name = "firebase_uid") val firebaseUid: String,
    val email: String? = null,
    @Json(name = "display_name") val displayName: String? = null,
    @Json(name = "photo_url") val photoUrl: String? = null,
    val plan: String = "free"
)
