/*
 * Converts SupabaseAppVersionDto to and from a JSON object with snake_case keys. fromJson reads
 * keys in any order and skips unknown ones. It tracks in a bit mask which properties with defaults
 * appeared. It then calls the plain constructor when all of them did; otherwise it calls Kotlin's
 * default-argument constructor, which is looked up once by reflection and cached. toJson writes
 * all seven keys in a fixed order, using property adapters taken from the Moshi instance passed
 * in.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupabaseAppVersionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SupabaseAppVersionDto>() {
    /**
     * Key order here fixes the index that selectName returns, so the when branches in fromJson
     * must follow the same order; inserting a key shifts every later branch.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "version_name",
            "version_code",
            "status",
            "force_update",
            "release_notes",
            "play_store_url",
        )

    /**
     * Shared by id, release_notes and play_store_url, which accept JSON null; the last argument
     * only names the property in Moshi's error messages.
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Non-null adapter shared by version_name and status; a JSON null for either is rejected in
     * fromJson.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "versionName")

    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "versionCode")

    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "forceUpdate")

    /**
     * Caches the default-argument constructor across calls; two threads racing on first use may
     * each look it up, and either result works.
     */
    @Volatile
    var constructorRef: Constructor<SupabaseAppVersionDto>? = null

    override fun fromJson(reader: JsonReader): SupabaseAppVersionDto {
        reader.beginObject()
        var id: String? = null
        var versionName: String? = null
        var versionCode: Int? = null
        var status: String? = null
        // This placeholder false is passed to the default-argument constructor when force_update
        // is absent; the still-set mask bit makes that constructor use the property's default
        // instead.
        var forceUpdate: Boolean? = false
        var releaseNotes: String? = null
        var playStoreUrl: String? = null
        // Bits cleared for fields that were present in the JSON; used to pick the defaults constructor
        var mask = -1
        while (reader.hasNext()) {
            // selectName returns the index in options for a known key, or -1 for any other key,
            // whose name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                // version_name and version_code clear no mask bit because they have no default and
                // must be present.
                1 -> {
                    versionName = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // while an absent key fails later with missingProperty.
                    if (versionName == null) throw Util.unexpectedNull("versionName", "version_name", reader)
                }
                2 -> {
                    versionCode = intAdapter.fromJson(reader)
                    if (versionCode == null) throw Util.unexpectedNull("versionCode", "version_code", reader)
                }
                3 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) throw Util.unexpectedNull("status", "status", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    forceUpdate = booleanAdapter.fromJson(reader)
                    if (forceUpdate == null) throw Util.unexpectedNull("forceUpdate", "force_update", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    releaseNotes = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    playStoreUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // The cleared bits 1+8+16+32+64 sum to 121, and -1 with those bits cleared is -122. So
        // this branch runs only when id, status, force_update, release_notes and play_store_url
        // all appeared, and the casts below then see values that were read.
        if (mask == -122) {
            return SupabaseAppVersionDto(
                id = id,
                versionName = versionName ?: throw Util.missingProperty("versionName", "version_name", reader),
                versionCode = versionCode ?: throw Util.missingProperty("versionCode", "version_code", reader),
                status = status as String,
                forceUpdate = forceUpdate as Boolean,
                releaseNotes = releaseNotes,
                playStoreUrl = playStoreUrl,
            )
        } else {
            // The signature is the seven properties plus an int mask and the marker type, matching
            // Kotlin's constructor for default arguments.
            val localConstructor: Constructor<SupabaseAppVersionDto> =
                this.constructorRef ?: SupabaseAppVersionDto::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // Each set bit in mask makes the constructor substitute the default for that
            // parameter. For example, with only status missing, mask is -122 or 8 = -114, so
            // status gets its default. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                versionName ?: throw Util.missingProperty("versionName", "version_name", reader),
                versionCode ?: throw Util.missingProperty("versionCode", "version_code", reader),
                status,
                forceUpdate,
                releaseNotes,
                playStoreUrl,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: SupabaseAppVersionDto?,
    ) {
        // Only non-null values are accepted here; wrapping this adapter with nullSafe() makes it
        // write JSON null for a null value.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // All seven keys are written even when their values are null; whether those nulls reach
        // the output depends on the writer's serializeNulls setting.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("version_name")
        stringAdapter.toJson(writer, value.versionName)
        writer.name("version_code")
        intAdapter.toJson(writer, value.versionCode)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("force_update")
        booleanAdapter.toJson(writer, value.forceUpdate)
        writer.name("release_notes")
        nullableStringAdapter.toJson(writer, value.releaseNotes)
        writer.name("play_store_url")
        nullableStringAdapter.toJson(writer, value.playStoreUrl)
        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed or logged.
     */
    override fun toString(): String =
        buildString {
            append("GeneratedJsonAdapter(")
            append("SupabaseAppVersionDto")
            append(')')
        }
}
