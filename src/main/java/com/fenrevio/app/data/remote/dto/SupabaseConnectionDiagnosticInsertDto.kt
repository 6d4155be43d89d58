/*
 * Describes one connection attempt's outcome as a JSON object for insertion, mapping camelCase
 * properties to snake_case keys through @Json. Only deviceId and success have no default, so
 * callers may leave every other property unset.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The two Map<String, Any> properties default to empty maps, so an unset one is written as an
 * empty object, not null.
 */
@JsonClass(generateAdapter = true)
data class SupabaseConnectionDiagnosticInsertDto(
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "firebase_uid")
    val firebaseUid: String? = null,
    @Json(name = "server_id")
    val serverId: String? = null,
    @Json(name = "server_name")
    val serverName: String? = null,
    @Json(name = "country_code")
    val countryCode: String? = null,
    val host: String? = null,
    val port: Int? = null,
    val protocol: String? = null,
    val success: Boolean,
    @Json(name = "error_message")
    val errorMessage: String? = null,
    @Json(name = "device_info")
    val deviceInfo: Map<String, Any> = emptyMap(),
    @Json(name = "connection_config")
    val connectionConfig: Map<String, Any> = emptyMap(),
    @Json(name = "app_version")
    val appVersion: String? = null,
    @Json(name = "os_version")
    val osVersion: String? = null,
)
