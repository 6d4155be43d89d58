/*
 * Converts between SecureConfigsPayloadDto and JSON objects with the keys "data" and "count".
 * fromJson reads the object once and records in a bit mask which of the two keys it saw. If both
 * were seen, it calls the plain constructor; otherwise it calls the reflective defaults
 * constructor, which it looks up on first need and keeps in cachedConstructor. toJson always
 * writes both keys, data first.
 */
package com.fenrevio.app.data.remote.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SecureConfigsPayloadDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SecureConfigsPayloadDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "count")

    private val dataAdapter: JsonAdapter<List<VpnConfigDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, VpnConfigDto::class.java), emptySet(), "data")

    private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")

    override fun toString(): String = "GeneratedJsonAdapter(SecureConfigsPayloadDto)"

    override fun fromJson(reader: JsonReader): SecureConfigsPayloadDto {
        var data_: List<VpnConfigDto>? = null
        // Starts at 0 so that count!! and the primitive int argument never meet null; when the key
        // is absent, the mask makes the constructor ignore this 0.
        var count: Int? = 0
        // Every bit set means nothing has been read yet; reading data clears bit 0x01 and reading
        // count clears bit 0x02.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for data throws here rather than falling back to a
                    // default.
                    data_ =
                        dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 0x02.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"data":[],"count":3} gives -1 & ~0x01 & ~0x02 = 0xFFFFFFFC and takes the
        // direct call; an object with only count leaves 0xFFFFFFFD and goes the reflective way.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SecureConfigsPayloadDto(
                @Suppress("UNCHECKED_CAST") (data_ as List<VpnConfigDto>),
                count!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SecureConfigsPayloadDto> = this.cachedConstructor
                ?: SecureConfigsPayloadDto::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it
            }
            // The mask and a null marker follow the two values; each bit still set makes the
            // constructor use that parameter's default instead of the value passed.
            localConstructor.newInstance(
                data_,
                count,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SecureConfigsPayloadDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor stored by one thread is seen by the others; two threads racing
     * only repeat the same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<SecureConfigsPayloadDto>? = null
}
