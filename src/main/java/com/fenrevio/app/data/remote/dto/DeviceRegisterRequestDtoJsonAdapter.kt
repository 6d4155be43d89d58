/*
 * Converts DeviceRegisterRequestDto to and from a JSON object with three required string keys:
 * deviceId, appVersion and osVersion. One String adapter, fetched once, serves all three fields
 * for both reading and writing. fromJson accepts the keys in any order and ignores other keys, but
 * throws if a required key is missing or null. toJson writes the keys in declaration order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceRegisterRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeviceRegisterRequestDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "appVersion", "osVersion")

    /**
     * This adapter is shared by all three fields because they all have the type String; changing
     * one field's type would need a separate adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId",
    )

    override fun fromJson(reader: JsonReader): DeviceRegisterRequestDto {
        reader.beginObject()
        var deviceIdField: String? = null
        var appVersionField: String? = null
        var osVersionField: String? = null
        while (reader.hasNext()) {
            // The indices 0, 1 and 2 follow the order of the names in options.
            when (reader.selectName(options)) {
                0 -> deviceIdField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "deviceId", reader
                    )
                1 -> appVersionField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appVersion", "appVersion", reader
                    )
                2 -> osVersionField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion", "osVersion", reader
                    )
                -1  -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"deviceId":"d","osVersion":"14"} fails with missingProperty for appVersion;
        // the check runs only after the whole object has been consumed.
        return DeviceRegisterRequestDto(
            deviceId = deviceIdField
                ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            appVersion = appVersionField
                ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            osVersion = osVersionField
                ?: throw Util.missingProperty("osVersion", "osVersion", reader),
        )
    }

    /**
     * Fields are written in a fixed order, regardless of the order they were read in.
     */
    override fun toJson(writer: JsonWriter, `value`: DeviceRegisterRequestDto?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, `value`.deviceId)

        writer.name("appVersion")
        stringAdapter.toJson(writer, `value`.appVersion)

        writer.name("osVersion")
        stringAdapter.toJson(writer, `value`.osVersion)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceRegisterRequestDto)"
}
