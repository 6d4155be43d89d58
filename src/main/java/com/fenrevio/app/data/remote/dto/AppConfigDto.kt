package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Backend remote-config envelope. Every field is optional.
@JsonClass(generateAdapter = true)
data class AppConfigDto(
    @Json(name = "minAppVersion") val minAppVersion: String?,
    @Json(name = "maintenanceMode") val maintenanceMode: Boolean?,
    @Json(name = "maintenanceMessage") val maintenanceMessage: String?,
    @Json(name = "supportTelegramUrl") val supportTelegramUrl: String?,
    @Json(name = "supportWhatsappUrl") val supportWhatsappUrl: String?,
    @Json(name = "configEncryptionKey") val configEncryptionKey: String?,
    @Json(name = "energyRules") val energyRules: EnergyRulesDto?,
    @Json(name = "ads") val ads: AdsConfigDto?,
    @Json(name = "adFrequency") val adFrequency: AdFrequencyDto?,
)
