/*
 * Converts EnergyRulesDto to and from a JSON object. fromJson scans the object once, matches each
 * key by its position in the options table and reads every value through one shared nullable Int
 * adapter. toJson writes all ten keys in a fixed order. No key is required in either direction.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class EnergyRulesDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnergyRulesDto>() {
  /**
   * selectName returns a name's index in this list, from 0 for dailyFreeEnergy to 9 for
   * adCooldownSeconds, or -1 for any other key. Adding or reordering a field means changing both
   * this list and the when branches in fromJson to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dailyFreeEnergy",
      "adRewardEnergy", "unlockServerCost", "unlockServerDurationMinutes", "speedBoostCost",
      "speedBoostDurationMinutes", "gamingModeCost", "gamingModeDurationMinutes",
      "maxDailyAdWatches", "adCooldownSeconds")

  /**
   * One adapter serves every field because all ten are Int?. Int::class.javaObjectType asks for
   * the boxed Integer, whose standard adapter reads and writes JSON null as null instead of
   * failing.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "dailyFreeEnergy")

  public override fun fromJson(reader: JsonReader): EnergyRulesDto? {
    // Every local starts as null, so a key missing from the JSON gives the same result as an
    // explicit null.
    var dailyFreeEnergy: Int? = null
    var adRewardEnergy: Int? = null
    var unlockServerCost: Int? = null
    var unlockServerDurationMinutes: Int? = null
    var speedBoostCost: Int? = null
    var speedBoostDurationMinutes: Int? = null
    var gamingModeCost: Int? = null
    var gamingModeDurationMinutes: Int? = null
    var maxDailyAdWatches: Int? = null
    var adCooldownSeconds: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, both values are read and the later one wins, because each branch
      // simply reassigns its local.
      when (reader.selectName(options)) {
        0 -> dailyFreeEnergy = integerAdapter.fromJson(reader)
        1 -> adRewardEnergy = integerAdapter.fromJson(reader)
        2 -> unlockServerCost = integerAdapter.fromJson(reader)
        3 -> unlockServerDurationMinutes = integerAdapter.fromJson(reader)
        4 -> speedBoostCost = integerAdapter.fromJson(reader)
        5 -> speedBoostDurationMinutes = integerAdapter.fromJson(reader)
        6 -> gamingModeCost = integerAdapter.fromJson(reader)
        7 -> gamingModeDurationMinutes = integerAdapter.fromJson(reader)
        8 -> maxDailyAdWatches = integerAdapter.fromJson(reader)
        9 -> adCooldownSeconds = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, even a nested object or array, so the next hasNext
          // call sees the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing is checked here, so an empty object {} yields a DTO whose ten fields are all null.
    return EnergyRulesDto(
        dailyFreeEnergy = dailyFreeEnergy,
        adRewardEnergy = adRewardEnergy,
        unlockServerCost = unlockServerCost,
        unlockServerDurationMinutes = unlockServerDurationMinutes,
        speedBoostCost = speedBoostCost,
        speedBoostDurationMinutes = speedBoostDurationMinutes,
        gamingModeCost = gamingModeCost,
        gamingModeDurationMinutes = gamingModeDurationMinutes,
        maxDailyAdWatches = maxDailyAdWatches,
        adCooldownSeconds = adCooldownSeconds,
    )
  }

  public override fun toJson(writer: JsonWriter, value: EnergyRulesDto?) {
    // Only a null DTO is rejected. A null field still goes to integerAdapter, which writes null.
    // Whether that key then appears depends on the writer's serializeNulls setting.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dailyFreeEnergy")
    integerAdapter.toJson(writer, value.dailyFreeEnergy)
    writer.name("adRewardEnergy")
    integerAdapter.toJson(writer, value.adRewardEnergy)
    writer.name("unlockServerCost")
    integerAdapter.toJson(writer, value.unlockServerCost)
    writer.name("unlockServerDurationMinutes")
    integerAdapter.toJson(writer, value.unlockServerDurationMinutes)
    writer.name("speedBoostCost")
    integerAdapter.toJson(writer, value.speedBoostCost)
    writer.name("speedBoostDurationMinutes")
    integerAdapter.toJson(writer, value.speedBoostDurationMinutes)
    writer.name("gamingModeCost")
    integerAdapter.toJson(writer, value.gamingModeCost)
    writer.name("gamingModeDurationMinutes")
    integerAdapter.toJson(writer, value.gamingModeDurationMinutes)
    writer.name("maxDailyAdWatches")
    integerAdapter.toJson(writer, value.maxDailyAdWatches)
    writer.name("adCooldownSeconds")
    integerAdapter.toJson(writer, value.adCooldownSeconds)
    writer.endObject()
  }

  /**
   * A fixed label that names the target type when the adapter is printed.
   */
  public override fun toString(): String = "GeneratedJsonAdapter(EnergyRulesDto)"
}
