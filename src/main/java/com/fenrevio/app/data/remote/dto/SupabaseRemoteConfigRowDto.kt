/*
 * Holds one config row: a string key and a map value that is empty when omitted.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupabaseRemoteConfigRowDto(
    val key: String,
    val value: Map<String, Any> = emptyMap(),
)
