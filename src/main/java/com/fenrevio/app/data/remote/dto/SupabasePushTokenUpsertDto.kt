/*
 * Carries one push-token record for an upsert; the JSON names come from @Json, platform defaults
 * to "android", isActive defaults to true, and the other optional fields default to null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupabasePushTokenUpsertDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "fcm_token") val fcmToken: String,
    @Json(name = "app_version") val appVersion: String? = null,
    val platform: String = "android",
    @Json(name = "firebase_uid") val firebaseUid: String? = null,
    val locale: String? = null,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "last_seen_at") val lastSeenAt: String? = null,
)
