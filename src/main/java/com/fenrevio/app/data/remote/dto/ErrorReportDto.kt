package com.fenrevio.app.data.remote.dto

import o4.Json
import o4.JsonClass

/**
 * Both fields are required, so parsing fails if either one is absent or null.
 */
@JsonClass(generateAdapter = true)
data class ErrorReportDto(
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String,
)
