/*
 * Reads and writes FlowlineItemDto as a JSON object with six keys. fromJson walks the object once,
 * maps each known key to its field through the options table, skips unknown keys, and clears one
 * mask bit per field found. A complete object goes straight to the data class constructor. A
 * partial one goes through the cached synthetic constructor, which substitutes the declared
 * defaults for fields whose bits are still set. toJson emits the six keys in declaration order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FlowlineItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FlowlineItemDto>() {
    /**
     * Positions 0 to 5 here must line up with the when branches and with mask bits 1, 2, 4, 8, 16
     * and 32 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enabled", "type", "provider", "url", "label", "description")

    private val enabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    /**
     * One nullable String adapter serves type, provider, url, label and description, since all
     * five share the same type and annotations.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<FlowlineItemDto>? = null

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(FlowlineItemDto)") }

    override fun fromJson(reader: JsonReader): FlowlineItemDto {
        var enabled: Boolean? = null
        var type: String? = null
        var provider: String? = null
        var url: String? = null
        var label: String? = null
        var description: String? = null
        // Bit n is cleared when the option at index n is read, so any bit still set after the loop
        // marks a key missing from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is stored as null, unlike a missing key, which leaves
                    // bit 0 set and yields the default true.
                    enabled = enabledAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    provider = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    label = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // -1 with the low six bits cleared is -64. Example: an object holding only url and label
        // clears bits 8 and 16, leaving mask -25, so enabled becomes true and the other four
        // fields stay null through the synthetic constructor.
        return if (mask == -64) {
            FlowlineItemDto(
                enabled = enabled,
                type = type,
                provider = provider,
                url = url,
                label = label,
                description = description,
            )
        } else {
            // Some properties were absent; the synthetic constructor fills in their defaults.
            val localConstructor: Constructor<FlowlineItemDto> =
                this.constructorRef ?: FlowlineItemDto::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                enabled,
                type,
                provider,
                url,
                label,
                description,
                mask,
                null,
            )
        }
    }

    /**
     * Writes all six names in a fixed order; for null values, whether the pair appears in the
     * output follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FlowlineItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        enabledAdapter.toJson(writer, value_.enabled)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
