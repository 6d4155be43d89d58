/*
 * Moshi-mapped record for one server configuration: five required connection fields, then optional
 * location, flag and encrypted-config fields whose defaults the paired adapter falls back on when
 * a key is absent. Each JSON key matches its property name.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * isActive and isPremium default to true and false only when their key is missing; an explicit
 * JSON null keeps them null.
 */
@JsonClass(generateAdapter = true)
data class VpnConfigDto(
    @Json(name = "id")                val id: String,
    @Json(name = "name")              val name: String,
    @Json(name = "protocol")          val protocol: String,
    @Json(name = "address")           val address: String,
    @Json(name = "port")              val port: Int,
    @Json(name = "uuid")              val uuid: String? = null,
    @Json(name = "network")           val network: String? = null,
    @Json(name = "security")          val security: String? = null,
    @Json(name = "countryCode")       val countryCode: String? = null,
    @Json(name = "countryName")       val countryName: String? = null,
    @Json(name = "isActive")          val isActive: Boolean? = true,
    @Json(name = "isPremium")         val isPremium: Boolean? = false,
    @Json(name = "configStringEnc")   val configStringEnc: String? = null,
    @Json(name = "configStringIv")    val configStringIv:  String? = null,
    @Json(name = "configStringMac")   val configStringMac: String? = null,
)
