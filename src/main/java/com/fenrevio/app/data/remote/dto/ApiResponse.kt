package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Generic backend envelope: { "success": bool, "data": T, "message"?: string }.
@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: T,
    @Json(name = "message") val message: String? = null,
)
