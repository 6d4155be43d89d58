package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of an account deletion request.
 *
 * @property idToken the ID token of the active session.
 */
@JsonClass(generateAdapter = true)
data class DeleteAccountRequestDto(
    @Json(name = "id_token") val idToken: String,
)
