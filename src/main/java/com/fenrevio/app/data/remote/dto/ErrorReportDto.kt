/*
 * Carries an error code and a message, both required non-null strings.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorReportDto(
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String,
)
