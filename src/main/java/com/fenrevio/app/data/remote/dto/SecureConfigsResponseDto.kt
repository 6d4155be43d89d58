/*
 * Models the secure-configs response: success is the one required key, and encrypted, alg, the
 * three payload strings and error become null when absent.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SecureConfigsResponseDto(
    @Json(name = "success") val success: Boolean,
    @Json(name = "encrypted") val encrypted: Boolean? = null,
    @Json(name = "alg") val alg: String? = null,
    @Json(name = "payloadEnc") val payloadEnc: String? = null,
    @Json(name = "payloadIv") val payloadIv: String? = null,
    @Json(name = "payloadMac") val payloadMac: String? = null,
    @Json(name = "error") val error: String? = null,
)
