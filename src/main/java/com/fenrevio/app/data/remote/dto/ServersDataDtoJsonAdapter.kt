/*
 * Reads and writes ServersDataDto as a JSON object whose only key, servers, holds an array handled
 * by the ServerDto list adapter that Moshi resolves when this adapter is built.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServersDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ServersDataDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("servers")

    private val listOfServerDtoAdapter: JsonAdapter<List<ServerDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ServerDto::class.java), emptySet(), "servers")

    override fun fromJson(reader: JsonReader): ServersDataDto {
        reader.beginObject()
        var servers: List<ServerDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit null array throws unexpectedNull at once; an absent key is caught
                // after the loop.
                0 -> servers = listOfServerDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("servers", "servers", reader)
            }
        }
        reader.endObject()
        // A missing servers key throws missingProperty, while an empty array is accepted as an
        // empty list.
        return ServersDataDto(servers = servers ?: throw Util.missingProperty("servers", "servers", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ServersDataDto?) {
        // Null input is refused; use nullSafe to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("servers")
        listOfServerDtoAdapter.toJson(writer, value_.servers)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("ServersDataDto").append(')')
        }
}
