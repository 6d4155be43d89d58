/*
 * Holds the energy rules read from a remote JSON object as ten nullable integers, each bound by
 * @Json to a key of the same name, so any rule the server omits or sends as null stays null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi serializes this class through EnergyRulesDtoJsonAdapter, found
 * by class name, rather than by reflection.
 */
@JsonClass(generateAdapter = true)
data class EnergyRulesDto(
    @Json(name = "dailyFreeEnergy") val dailyFreeEnergy: Int?,
    @Json(name = "adRewardEnergy") val adRewardEnergy: Int?,
    @Json(name = "unlockServerCost") val unlockServerCost: Int?,
    @Json(name = "unlockServerDurationMinutes") val unlockServerDurationMinutes: Int?,
    @Json(name = "speedBoostCost") val speedBoostCost: Int?,
    @Json(name = "speedBoostDurationMinutes") val speedBoostDurationMinutes: Int?,
    @Json(name = "gamingModeCost") val gamingModeCost: Int?,
    @Json(name = "gamingModeDurationMinutes") val gamingModeDurationMinutes: Int?,
    @Json(name = "maxDailyAdWatches") val maxDailyAdWatches: Int?,
    @Json(name = "adCooldownSeconds") val adCooldownSeconds: Int?,
)
