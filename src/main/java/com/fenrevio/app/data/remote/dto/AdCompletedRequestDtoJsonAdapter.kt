/*
 * Moshi adapter that reads and writes AdCompletedRequestDto as a JSON object with two required
 * string fields. fromJson walks the object once, routes each key by its index in options, and
 * rejects both explicit nulls and absent keys; toJson writes adType and then rewardType.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdCompletedRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdCompletedRequestDto>() {
    val options: JsonReader.Options = JsonReader.Options.of("adType", "rewardType")

    /**
     * One String adapter serves both fields; Moshi's adapter returns null for a JSON null, and the
     * checks below turn that into an error.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "adType"
    )

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value; for
     * {"rewardType":"y","extra":1,"adType":"x"} the branches run 1, -1, 0.
     */
    override fun fromJson(reader: JsonReader): AdCompletedRequestDto {
        var adType: String? = null
        var rewardType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, so the order there must match these
            // branches.
            when (reader.selectName(options)) {
                0 -> {
                    adType = stringAdapter.fromJson(reader)
                    // An explicit {"adType":null} fails here as an unexpected null, not later as a
                    // missing property.
                    if (adType == null) {
                        throw Util.unexpectedNull(
                            "adType",
                            "adType",
                            reader
                        )
                    }
                }
                1 -> {
                    rewardType = stringAdapter.fromJson(reader)
                    if (rewardType == null) {
                        throw Util.unexpectedNull(
                            "rewardType",
                            "rewardType",
                            reader
                        )
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only when the key never appeared; for {} adType is reported first, so rewardType
        // is never checked.
        if (adType == null) {
            throw Util.missingProperty("adType", "adType", reader)
        }
        if (rewardType == null) {
            throw Util.missingProperty("rewardType", "rewardType", reader)
        }
        return AdCompletedRequestDto(
            adType = adType,
            rewardType = rewardType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdCompletedRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adType")
        stringAdapter.toJson(writer, value_.adType)
        writer.name("rewardType")
        stringAdapter.toJson(writer, value_.rewardType)
        writer.endObject()
    }

    /**
     * 43 is exactly the output length: 21 characters of prefix, 21 of the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdCompletedRequestDto").append(')')
    }
}
