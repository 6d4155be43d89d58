package com.fenrevio.app.data.remote.dto

import o4.Json
import o4.JsonClass

/**
 * flowLine is non-null and defaults to an empty list, and startLine defaults to null.
 */
@JsonClass(generateAdapter = true)
data class FlowlineDataDto(
    @Json(name = "startLine") val startLine: Int? = null,
    @Json(name = "flowLine") val flowLine: List<FlowlineItemDto> = emptyList(),
)
