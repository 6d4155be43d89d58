package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Универсальный ответ для эндпоинтов, чьё тело клиент игнорирует.
 *
 * @property ok флаг от сервера, если присутствует; null, если в ответе
 *              отсутствует.
 */
@JsonClass(generateAdapter = true)
data class EmptyDto(
    @Json(name = "ok") val ok: Boolean? = null,
)
