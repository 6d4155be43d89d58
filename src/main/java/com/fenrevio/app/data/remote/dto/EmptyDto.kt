package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A general response for endpoints whose body the client ignores.
 *
 * @property ok the server's flag when present; null when the response
 *              has none.
 */
@JsonClass(generateAdapter = true)
data class EmptyDto(
    @Json(name = "ok") val ok: Boolean? = null,
)
