package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of a report on a connection attempt's result.
 *
 * @property serverId the id of the server the attempt connected to.
 * @property success  `true` when the connection succeeded; `false` when the attempt failed.
 * @property durationMs the duration of the connection attempt, in ms.
 */
@JsonClass(generateAdapter = true)
data class ConnectionReportDto(
    @Json(name = "serverId") val serverId: String,
    @Json(name = "success") val success: Boolean,
    @Json(name = "durationMs") val durationMs: Long,
)
