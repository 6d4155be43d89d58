/*
 * Describes an app version record whose snake_case JSON keys map to camelCase properties; only
 * versionName and versionCode lack defaults, so decoding fails without them, while status defaults
 * to "active" and forceUpdate to false.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupabaseAppVersionDto(
    val id:            String? = null,
    @Json(name = "version_name")   val versionName:   String,
    @Json(name = "version_code")   val versionCode:   Int,
    val status:        String = "active",
    @Json(name = "force_update")   val forceUpdate:   Boolean = false,
    @Json(name = "release_notes")  val releaseNotes:  String? = null,
    @Json(name = "play_store_url") val playStoreUrl:  String? = null
)
