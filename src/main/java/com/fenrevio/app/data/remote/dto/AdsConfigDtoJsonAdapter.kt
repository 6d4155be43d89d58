/*
 * Converts the ads configuration object between JSON and AdsConfigDto using five optional keys,
 * with each nested object handled by an adapter taken from the Moshi instance at construction.
 * fromJson stores values in local variables as keys arrive, in any order, and builds the DTO only
 * once the object closes. toJson writes the same five keys back in a fixed order. No key is
 * required, so an empty object {} gives a DTO whose five properties are all null.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdsConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdsConfigDto>() {

    /**
     * The order of these names sets the indices that selectName returns in fromJson; reordering
     * them without changing the when branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enabled", "freeUsersOnly", "units", "placements", "frequency")

    /**
     * Shared by enabled and freeUsersOnly; it uses the boxed Boolean type so a JSON null can be
     * read and stored as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    private val unitsAdapter: JsonAdapter<AdUnitIdsDto?> =
        moshi.adapter(AdUnitIdsDto::class.java, emptySet(), "units")

    private val placementsAdapter: JsonAdapter<AdPlacementsConfigDto?> =
        moshi.adapter(AdPlacementsConfigDto::class.java, emptySet(), "placements")

    private val frequencyAdapter: JsonAdapter<AdFrequencyDto?> =
        moshi.adapter(AdFrequencyDto::class.java, emptySet(), "frequency")

    override fun fromJson(reader: JsonReader): AdsConfigDto {
        var enabled: Boolean? = null
        var freeUsersOnly: Boolean? = null
        var units: AdUnitIdsDto? = null
        var placements: AdPlacementsConfigDto? = null
        var frequency: AdFrequencyDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their value; a repeated key
            // overwrites the earlier one, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> enabled = nullableBooleanAdapter.fromJson(reader)
                1 -> freeUsersOnly = nullableBooleanAdapter.fromJson(reader)
                2 -> units = unitsAdapter.fromJson(reader)
                3 -> placements = placementsAdapter.fromJson(reader)
                4 -> frequency = frequencyAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return AdsConfigDto(
            enabled = enabled,
            freeUsersOnly = freeUsersOnly,
            units = units,
            placements = placements,
            frequency = frequency,
        )
    }

    /**
     * Every key is named even when its value is null; the writer's serializeNulls setting decides
     * whether those null entries reach the output.
     */
    override fun toJson(writer: JsonWriter, value: AdsConfigDto?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value_.enabled)
        writer.name("freeUsersOnly")
        nullableBooleanAdapter.toJson(writer, value_.freeUsersOnly)
        writer.name("units")
        unitsAdapter.toJson(writer, value_.units)
        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)
        writer.name("frequency")
        frequencyAdapter.toJson(writer, value_.frequency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdsConfigDto)"
}
