/*
 * Top-level ads config decoded from JSON, nesting unit IDs, placement flags and frequency
 * alongside the enabled and freeUsersOnly flags.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All five fields are nullable, so a partial payload still decodes and any missing nested object
 * becomes null.
 */
@JsonClass(generateAdapter = true)
data class AdsConfigDto(
    @Json(name = "enabled") val enabled: Boolean?,
    @Json(name = "freeUsersOnly") val freeUsersOnly: Boolean?,
    @Json(name = "units") val units: AdUnitIdsDto?,
    @Json(name = "placements") val placements: AdPlacementsConfigDto?,
    @Json(name = "frequency") val frequency: AdFrequencyDto?
)
