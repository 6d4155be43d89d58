package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for a VPN configuration row from Supabase.
 *
 * The JSON keys arrive in snake_case and are mapped with @Json(name="...").
 */
@JsonClass(generateAdapter = true)
data class SupabaseVpnConfigDto(
    val id: String,
    val slug: String? = null,
    val name: String,
    @Json(name = "country_code")   val countryCode: String = "XX",
    @Json(name = "country_name")   val countryName: String = "Unknown",
    val city: String? = null,
    val protocol: String = "vless",
    @Json(name = "config_url")     val configUrl: String,
    @Json(name = "xray_json")      val xrayJson: String? = null,
    val host: String? = null,
    val port: Int? = null,
    @Json(name = "is_active")      val isActive: Boolean = true,
    @Json(name = "is_premium")     val isPremium: Boolean = false,
    @Json(name = "is_free")        val isFree: Boolean = true,
    @Json(name = "is_rewarded")    val isRewarded: Boolean = false,
    @Json(name = "load_percent")   val loadPercent: Int = 0,
    @Json(name = "ping_ms")        val pingMs: Int? = null,
    @Json(name = "sort_order")     val sortOrder: Int = 0,
    val tags: List<String> = emptyList()
)
