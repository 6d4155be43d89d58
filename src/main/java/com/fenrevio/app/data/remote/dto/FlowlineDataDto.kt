/*
 * Wraps an optional start line and a list of flow items, which default to null and an empty list
 * when they are omitted.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlowlineDataDto(
    @Json(name = "startLine") val startLine: Int? = null,
    @Json(name = "flowLine") val flowLine: List<FlowlineItemDto> = emptyList(),
)
