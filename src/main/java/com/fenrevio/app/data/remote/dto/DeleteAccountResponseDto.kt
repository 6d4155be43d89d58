package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * The server's response to an account deletion request.
 *
 * @property success the success flag from the body; `false` by default.
 * @property error   the server's message on failure. May be absent.
 */
@JsonClass(generateAdapter = true)
data class DeleteAccountResponseDto(
    val success: Boolean = false,
    val error: String? = null,
)
