/*
 * Moshi adapter for AdFrequencyDto in which all four integer fields are optional. fromJson accepts
 * any key being absent or null and leaves that field null, so an empty object is valid. toJson
 * always names all four keys, and whether null values reach the output depends on the writer's
 * serializeNulls setting.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdFrequencyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdFrequencyDto>() {
    /**
     * Positions 0 to 3 here are the branch numbers in fromJson; reordering one side without the
     * other puts values into the wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "interstitialMinIntervalMinutes",
        "appOpenMinIntervalMinutes", "gracePeriodHours", "navigationCountForInterstitial"
    )

    /**
     * The boxed Integer type lets a JSON null decode to null; one instance serves all four fields.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "interstitialMinIntervalMinutes"
    )

    /**
     * Example: {"gracePeriodHours":24,"appOpenMinIntervalMinutes":null} gives gracePeriodHours 24
     * and the other three null. A non-integer number such as 1.5 makes the int adapter throw
     * JsonDataException.
     */
    override fun fromJson(reader: JsonReader): AdFrequencyDto {
        var interstitialMinIntervalMinutes: Int? = null
        var appOpenMinIntervalMinutes: Int? = null
        var gracePeriodHours: Int? = null
        var navigationCountForInterstitial: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> interstitialMinIntervalMinutes = nullableIntAdapter.fromJson(reader)
                1 -> appOpenMinIntervalMinutes = nullableIntAdapter.fromJson(reader)
                2 -> gracePeriodHours = nullableIntAdapter.fromJson(reader)
                3 -> navigationCountForInterstitial = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdFrequencyDto(
            interstitialMinIntervalMinutes = interstitialMinIntervalMinutes,
            appOpenMinIntervalMinutes = appOpenMinIntervalMinutes,
            gracePeriodHours = gracePeriodHours,
            navigationCountForInterstitial = navigationCountForInterstitial,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdFrequencyDto?) {
        // Throws for a null DTO; only the individual fields may be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interstitialMinIntervalMinutes")
        nullableIntAdapter.toJson(writer, value_.interstitialMinIntervalMinutes)
        writer.name("appOpenMinIntervalMinutes")
        nullableIntAdapter.toJson(writer, value_.appOpenMinIntervalMinutes)
        writer.name("gracePeriodHours")
        nullableIntAdapter.toJson(writer, value_.gracePeriodHours)
        writer.name("navigationCountForInterstitial")
        nullableIntAdapter.toJson(writer, value_.navigationCountForInterstitial)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AdFrequencyDto").append(')')
    }
}
