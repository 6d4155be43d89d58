/*
 * Converts VpnConfigDto to and from JSON by walking a Moshi reader or writer. fromJson gathers
 * each recognized key into a local and records in a bitmask which optional keys appeared. It then
 * builds the object through the plain constructor, or through Kotlin's defaults constructor when
 * any optional key was absent; that constructor is found by reflection and cached in
 * constructorRef. toJson writes the fifteen keys in declaration order, using the same per-type
 * delegate adapters.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class VpnConfigDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VpnConfigDto>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the when
     * branches in fromJson: 0 is id, 14 is configStringMac.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "protocol", "address", "port", "uuid", "network", "security", "countryCode", "countryName", "isActive", "isPremium", "configStringEnc", "configStringIv", "configStringMac")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "port")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "uuid")

    /**
     * Obtained for the boxed Boolean type, so a JSON null is accepted and stored as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isActive")

    @Volatile
    private var constructorRef: Constructor<VpnConfigDto>? = null

    /**
     * Capacity 34 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("VpnConfigDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): VpnConfigDto {
        var id: String? = null
        var name: String? = null
        var protocol: String? = null
        var address: String? = null
        var port: Int? = null
        var uuid: String? = null
        var network: String? = null
        var security: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var isActive: Boolean? = null
        var isPremium: Boolean? = null
        var configStringEnc: String? = null
        var configStringIv: String? = null
        var configStringMac: String? = null
        // Every bit starts set, and each optional key read clears its bit, with bit n matching
        // constructor parameter n. For example, uuid is parameter 5 and clears 0x20. Bits 0 to 4
        // and those above 14 are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so extra keys do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A required key that is present with a JSON null throws at once. When the key is
                // absent, the local stays null and fails only after the object ends. A repeated
                // key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> protocol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protocol", "protocol", reader)

                3 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address", reader)

                4 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)

                5 -> {
                    // An explicit null still clears the bit, so the property becomes null rather
                    // than taking its declared default.
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    network = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    security = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    // Example: "isActive": null yields isActive null, while omitting the key
                    // yields true through the defaults constructor.
                    isActive = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    isPremium = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    configStringEnc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    configStringIv = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    configStringMac = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
            }
        }
        reader.endObject()
        // All optional fields present: no defaults needed, call the primary constructor
        if (mask0 == 0xffff801f.toInt()) {
            // 0xffff801f is -1 with bits 0x20 through 0x4000 cleared. The required fields are
            // checked only at this point, so a missing id throws missingProperty before anything
            // is built.
            return VpnConfigDto(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), protocol ?: throw Util.missingProperty("protocol", "protocol", reader), address ?: throw Util.missingProperty("address", "address", reader), port ?: throw Util.missingProperty("port", "port", reader), uuid, network, security, countryCode, countryName, isActive, isPremium, configStringEnc, configStringIv, configStringMac)
        } else {
            val localConstructor = constructorRef
            // The parameter types are the fifteen properties plus the Int mask and the marker type
            // Kotlin adds to a constructor with default arguments. They must match the data class
            // exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val constructor = localConstructor ?: VpnConfigDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Bits still set in mask0 make the constructor use the default for those parameters.
            // Example: a payload lacking only isPremium leaves 0x800 set, giving isPremium false.
            // The trailing null fills the marker parameter.
            return constructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), protocol ?: throw Util.missingProperty("protocol", "protocol", reader), address ?: throw Util.missingProperty("address", "address", reader), port ?: throw Util.missingProperty("port", "port", reader), uuid, network, security, countryCode, countryName, isActive, isPremium, configStringEnc, configStringIv, configStringMac, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: VpnConfigDto?
    ) {
        // Callers that may pass null must use a nullSafe() wrapper, which intercepts null before
        // this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each key is written with the same delegate adapter that reads it in fromJson. Optional
        // properties holding null are handed to the writer as null values.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("protocol")
        stringAdapter.toJson(writer, value_.protocol)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("network")
        nullableStringAdapter.toJson(writer, value_.network)
        writer.name("security")
        nullableStringAdapter.toJson(writer, value_.security)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("countryName")
        nullableStringAdapter.toJson(writer, value_.countryName)
        writer.name("isActive")
        nullableBooleanAdapter.toJson(writer, value_.isActive)
        writer.name("isPremium")
        nullableBooleanAdapter.toJson(writer, value_.isPremium)
        writer.name("configStringEnc")
        nullableStringAdapter.toJson(writer, value_.configStringEnc)
        writer.name("configStringIv")
        nullableStringAdapter.toJson(writer, value_.configStringIv)
        writer.name("configStringMac")
        nullableStringAdapter.toJson(writer, value_.configStringMac)
        writer.endObject()
    }
}
