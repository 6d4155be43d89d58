package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body регистрации/обновления устройства.
 *
 * @property deviceId id устройства.
 * @property appVersion версия приложения.
 * @property osVersion версия ОС.
 */
@JsonClass(generateAdapter = true)
data class DeviceRegisterRequestDto(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "osVersion") val osVersion: String,
)
