/*
 * Converts remote config rows between JSON objects and SupabaseRemoteConfigRowDto using delegate
 * Moshi adapters for the "key" and "value" fields. fromJson reads the object once and uses a bit
 * mask to record whether "value" appeared. It then calls either the plain constructor or a
 * reflective constructor that fills in defaults for absent fields. toJson writes both fields back
 * in a fixed order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupabaseRemoteConfigRowDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SupabaseRemoteConfigRowDto>() {
    /**
     * selectName returns the position in this list: 0 for "key", 1 for "value", and -1 for any
     * other name.
     */
    private val options: Options = Options.of("key", "value")

    private val keyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")
    private val valueAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<SupabaseRemoteConfigRowDto>? = null

    override fun fromJson(reader: JsonReader): SupabaseRemoteConfigRowDto {
        var key: String? = null
        var value: Map<String, Any?>? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "key" throws at once, while a missing "key" is only caught after
                // the loop by missingProperty.
                0 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> {
                    value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                    // Clearing bit 0x2 records that "value" was read, so the defaulting
                    // constructor will not replace it with its default.
                    mask = mask and 0x2.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The mask equals ~0x2 only when "value" was read, so every argument is known and the
        // ordinary constructor can be used; otherwise mask is still -1.
        if (mask == 0x2.inv()) {
            return SupabaseRemoteConfigRowDto(
                key = key ?: throw Util.missingProperty("key", "key", reader),
                value = value as Map<String, Any>,
            )
        } else {
            // Missing values fall back to the constructor defaults
            val localConstructor: Constructor<SupabaseRemoteConfigRowDto> = this.constructorRef
                ?: SupabaseRemoteConfigRowDto::class.java.getDeclaredConstructor(
                    String::class.java, Map::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing mask tells the constructor which parameters take their defaults, and
            // the null fills the marker parameter in its signature.
            return localConstructor.newInstance(
                key ?: throw Util.missingProperty("key", "key", reader),
                value,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SupabaseRemoteConfigRowDto?) {
        // A null row is refused instead of being written as JSON null, so callers that need null
        // output must wrap the adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("key"); keyAdapter.toJson(writer, value.key)
        writer.name("value"); valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SupabaseRemoteConfigRowDto)"
}
