/*
 * Holds one server entry as decoded from JSON by Moshi, where id, name, port, protocol and both
 * country fields are required and the other fields fall back to defaults when absent.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ViraxServerDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "address") val address: String? = null,
    @Json(name = "host") val host: String? = null,
    @Json(name = "port") val port: Int,
    @Json(name = "protocol") val protocol: String,
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "countryName") val countryName: String,
    @Json(name = "isPremium") val isPremium: Boolean = false,
    @Json(name = "latency") val latency: Int? = null,
    @Json(name = "load") val load: Int = 0,
)
