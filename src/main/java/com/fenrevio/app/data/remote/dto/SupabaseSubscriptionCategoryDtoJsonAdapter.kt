/*
 * Reads and writes SupabaseSubscriptionCategoryDto as a six-field JSON object, with id and slug
 * sharing one String adapter and name and description sharing one Map adapter. fromJson walks the
 * object once and stores each field it recognises. For each of the four fields that have
 * constructor defaults, it also clears a mask bit. After the loop, the mask picks the plain
 * constructor when all four arrived, or else a cached reflective constructor that applies defaults
 * to the absent ones. toJson always writes all six fields, so defaulted values become explicit in
 * the output.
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

class SupabaseSubscriptionCategoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SupabaseSubscriptionCategoryDto>() {
    /**
     * Positions in this list are the cases of the when in fromJson, and the JSON names here are
     * snake_case where the Kotlin properties are not.
     */
    private val options: Options = Options.of("id", "slug", "name", "description", "sort_order", "is_active")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val mapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sortOrder")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isActive")

    @Volatile
    private var constructorRef: Constructor<SupabaseSubscriptionCategoryDto>? = null

    override fun fromJson(reader: JsonReader): SupabaseSubscriptionCategoryDto {
        // These starting values are placeholders: if sort_order or is_active is absent, its mask
        // bit stays set and the constructor's own defaults, 0 and true, replace them.
        var sortOrder: Int = 0
        var isActive: Boolean = false
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        var id: String? = null
        var slug: String? = null
        var name: Map<String, String>? = null
        var description: Map<String, String>? = null
        while (reader.hasNext()) {
            // selectName returns -1 for unknown names, and their values are skipped, so extra
            // columns in the row are ignored.
            when (reader.selectName(options)) {
                // A JSON null for a non-null field throws here, whereas an absent id or slug is
                // only caught after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                2 -> {
                    name = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    // Bit 0x4 belongs to the third parameter, name; bits 0x1 and 0x2 for id and
                    // slug are never cleared, because those parameters have no defaults.
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    description = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder", "sort_order", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "is_active", reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The value -61 is ~(0x4 | 0x8 | 0x10 | 0x20) = ~60, reached only when name, description,
        // sort_order and is_active were all read. For example, without is_active the mask is ~28 =
        // -29, so the else branch runs.
        if (mask == -61) {
            return SupabaseSubscriptionCategoryDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                name = name as Map<String, String>,
                description = description as Map<String, String>,
                sortOrder = sortOrder,
                isActive = isActive,
            )
        } else {
            // Missing values fall back to the constructor defaults
            val localConstructor: Constructor<SupabaseSubscriptionCategoryDto> = this.constructorRef
                ?: SupabaseSubscriptionCategoryDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Map::class.java, Map::class.java,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the constructor's order: the six fields, then the mask so that set
            // bits take their defaults, then null for the marker parameter. id and slug must still
            // be present here.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                name,
                description,
                sortOrder,
                isActive,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SupabaseSubscriptionCategoryDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Fields are written in declaration order, including any that equal their defaults, using
        // the same snake_case names that fromJson reads.
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("slug"); stringAdapter.toJson(writer, value.slug)
        writer.name("name"); mapAdapter.toJson(writer, value.name)
        writer.name("description"); mapAdapter.toJson(writer, value.description)
        writer.name("sort_order"); intAdapter.toJson(writer, value.sortOrder)
        writer.name("is_active"); booleanAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SupabaseSubscriptionCategoryDto)"
}
