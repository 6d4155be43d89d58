package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of a device registration or update.
 *
 * @property deviceId the device's id.
 * @property appVersion the app's version.
 * @property osVersion the OS version.
 */
@JsonClass(generateAdapter = true)
data class DeviceRegisterRequestDto(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "osVersion") val osVersion: String,
)
