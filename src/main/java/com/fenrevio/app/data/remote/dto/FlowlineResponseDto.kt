/*
 * Wraps the top-level response, whose flowLine object is optional and defaults to null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlowlineResponseDto(
    @Json(name = "flowLine")
    val flowLine: FlowlineDataDto? = null,
)
