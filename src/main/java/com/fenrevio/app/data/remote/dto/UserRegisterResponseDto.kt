/*
 * Holds the user id string returned from a registration call.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRegisterResponseDto(
    @Json(name = "userId") val userId: String,
)
