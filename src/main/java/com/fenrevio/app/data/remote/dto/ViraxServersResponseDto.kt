/*
 * Wraps the server list response, where a missing success flag or data list decodes as null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ViraxServersResponseDto(
    @Json(name = "success") val success: Boolean? = null,
    @Json(name = "data") val data: List<ViraxServerDto>? = null,
)
