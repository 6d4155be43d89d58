/*
 * Reads and writes FlowlineResponseDto, a JSON object whose only known key is flowLine. It
 * delegates the nested object to the FlowlineDataDto adapter obtained from Moshi. A single mask
 * bit records whether flowLine was seen. When it was, the plain constructor runs; otherwise the
 * cached synthetic constructor supplies the default.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FlowlineResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FlowlineResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("flowLine")

    /**
     * Nullable, so a JSON null for flowLine is accepted and stored as null instead of raising an
     * error.
     */
    private val flowLineAdapter: JsonAdapter<FlowlineDataDto?> = moshi.adapter(FlowlineDataDto::class.java, emptySet(), "flowLine")

    @Volatile
    private var constructorRef: Constructor<FlowlineResponseDto>? = null

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(FlowlineResponseDto)") }

    override fun fromJson(reader: JsonReader): FlowlineResponseDto {
        var flowLine: FlowlineDataDto? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    flowLine = flowLineAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // Reading flowLine clears bit 0, turning -1 into -2; an empty object {} keeps -1 and takes
        // the synthetic constructor branch.
        return if (mask == -2) {
            FlowlineResponseDto(
                flowLine = flowLine,
            )
        } else {
            // The property was absent; the synthetic constructor fills in its default.
            val localConstructor: Constructor<FlowlineResponseDto> =
                this.constructorRef ?: FlowlineResponseDto::class.java.getDeclaredConstructor(
                    FlowlineDataDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // With mask -1 the synthetic constructor ignores the passed null and applies the
            // declared default, which is also null.
            localConstructor.newInstance(
                flowLine,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FlowlineResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flowLine")
        flowLineAdapter.toJson(writer, value_.flowLine)
        writer.endObject()
    }
}
