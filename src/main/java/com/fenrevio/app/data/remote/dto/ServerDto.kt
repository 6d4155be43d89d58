/*
 * Holds one server entry read from JSON, with each property bound to the key of the same name.
 * Only tags has a default, an empty list used when the key is absent. city, config and ping may be
 * null, while port and load are plain integers.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerDto(
    @Json(name = "id")          val id: String,
    @Json(name = "name")        val name: String,
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "countryName") val countryName: String,
    @Json(name = "city")        val city: String?,
    @Json(name = "host")        val host: String,
    @Json(name = "port")        val port: Int,
    @Json(name = "protocol")    val protocol: String,
    @Json(name = "config")      val config: String?,
    @Json(name = "ping")        val ping: Int?,
    @Json(name = "load")        val load: Int,
    @Json(name = "isFree")      val isFree: Boolean,
    @Json(name = "isRewarded")  val isRewarded: Boolean,
    @Json(name = "isPremium")   val isPremium: Boolean,
    @Json(name = "tags")        val tags: List<String> = emptyList(),
)
