/*
 * Holds the list of servers read from a JSON object's servers key.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServersDataDto(
    @Json(name = "servers") val servers: List<ServerDto>
)
