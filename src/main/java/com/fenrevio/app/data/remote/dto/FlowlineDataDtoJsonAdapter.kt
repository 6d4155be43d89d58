/*
 * Reads and writes FlowlineDataDto as a JSON object with the keys startLine and flowLine through
 * Moshi. fromJson matches each key against a fixed options table and hands the value to a
 * per-field adapter. It also clears one bit of a mask for each field it sees. When both fields
 * were read it calls the normal constructor. Otherwise it looks up, caches and calls the synthetic
 * defaults constructor, passing the mask so the bits still set select default values. toJson
 * writes both keys in a fixed order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FlowlineDataDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FlowlineDataDto>() {
    /**
     * Order matters: selectName returns 0 for startLine and 1 for flowLine, matching the branches
     * in fromJson, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startLine", "flowLine")

    private val startLineAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "startLine")

    private val flowLineAdapter: JsonAdapter<List<FlowlineItemDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, FlowlineItemDto::class.java), emptySet(), "flowLine")

    /**
     * Caches the reflective constructor lookup; two threads racing here just repeat the lookup and
     * store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<FlowlineDataDto>? = null

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(FlowlineDataDto)") }

    override fun fromJson(reader: JsonReader): FlowlineDataDto {
        var startLine: Int? = null
        var flowLine: List<FlowlineItemDto>? = null
        // All bits start set; bit 0 is cleared when startLine is read and bit 1 when flowLine is
        // read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    startLine = startLineAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    flowLine =
                        flowLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flowLine", "flowLine", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so this branch means both keys were present; an
        // object with only startLine leaves -2 and takes the synthetic constructor path.
        return if (mask == -4) {
            FlowlineDataDto(
                startLine = startLine,
                flowLine = flowLine as List<FlowlineItemDto>,
            )
        } else {
            // Some properties were absent; the synthetic constructor fills in their defaults.
            val localConstructor: Constructor<FlowlineDataDto> =
                this.constructorRef ?: FlowlineDataDto::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                startLine,
                flowLine,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FlowlineDataDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startLine")
        startLineAdapter.toJson(writer, value_.startLine)
        writer.name("flowLine")
        flowLineAdapter.toJson(writer, value_.flowLine)
        writer.endObject()
    }
}
