/*
 * Holds a list of VpnConfigDto with a count, defaulting to an empty list and zero.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SecureConfigsPayloadDto(
    @Json(name = "data")
    val data: List<VpnConfigDto> = emptyList(),
    @Json(name = "count")
    val count: Int = 0,
)
