package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body запроса на удаление аккаунта.
 *
 * @property idToken ID token активной сессии.
 */
@JsonClass(generateAdapter = true)
data class DeleteAccountRequestDto(
    @Json(name = "id_token") val idToken: String,
)
