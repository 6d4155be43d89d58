/*
 * Holds one flowLine entry parsed from JSON; every field is nullable, and a missing enabled key
 * defaults to true while the rest default to null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlowlineItemDto(
    @Json(name = "enabled")
    val enabled: Boolean? = true,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "provider")
    val provider: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "description")
    val description: String? = null,
)
