/*
 * Converts ConnectionReportDto to and from a JSON object with the keys serverId, success and
 * durationMs, using one adapter per key that is looked up in Moshi once, at construction. fromJson
 * fills three nullable locals while it scans the keys in any order, then builds the DTO, so all
 * three keys are required. toJson writes the keys back in the fixed order serverId, success,
 * durationMs.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConnectionReportDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConnectionReportDto>() {

    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serverId", "success", "durationMs")

    private val serverIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serverId",
    )

    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(
        java.lang.Boolean.TYPE,
        emptySet(),
        "success",
    )

    private val durationMsAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE,
        emptySet(),
        "durationMs",
    )

    /**
     * Example: {"durationMs":120,"serverId":"a","success":true,"x":1} yields
     * ConnectionReportDto("a", true, 120). Key order does not matter, x is ignored, and a repeated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ConnectionReportDto {
        reader.beginObject()
        var serverIdField: String? = null
        var successField: Boolean? = null
        var durationMsField: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serverIdField = serverIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "serverId", "serverId", reader
                    )
                1 -> successField = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "success", "success", reader
                    )
                2 -> durationMsField = durationMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "durationMs", "durationMs", reader
                    )
                -1  -> {
                    // selectName returns -1 for an unknown name without consuming it, so the name
                    // is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was absent from the object is still null here and throws missingProperty
        // naming that key; for example, a body without durationMs fails.
        return ConnectionReportDto(
            serverId = serverIdField
                ?: throw Util.missingProperty("serverId", "serverId", reader),
            success = successField
                ?: throw Util.missingProperty("success", "success", reader),
            durationMs = durationMsField
                ?: throw Util.missingProperty("durationMs", "durationMs", reader),
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ConnectionReportDto?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serverId")
        serverIdAdapter.toJson(writer, `value`.serverId)

        writer.name("success")
        successAdapter.toJson(writer, `value`.success)

        writer.name("durationMs")
        durationMsAdapter.toJson(writer, `value`.durationMs)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConnectionReportDto)"
}
