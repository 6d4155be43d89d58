package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body отчёта о результате подключения.
 *
 * @property serverId id сервера, к которому пробовали подключиться.
 * @property success  `true` — подключение удалось; `false` — попытка не удалась.
 * @property durationMs длительность попытки подключения, мс.
 */
@JsonClass(generateAdapter = true)
data class ConnectionReportDto(
    @Json(name = "serverId") val serverId: String,
    @Json(name = "success") val success: Boolean,
    @Json(name = "durationMs") val durationMs: Long,
)
