/*
 * Converts ServerDto to and from a JSON object with fifteen keys, using one child adapter per
 * value type that Moshi supplies when the adapter is built. fromJson reads the keys once into
 * local nullable slots, rejects explicit nulls for non-nullable fields and skips unknown keys. It
 * then builds the object directly when tags was present, or through a reflected defaults
 * constructor, cached in a volatile field, when tags must take its default. A bit mask records
 * which defaulted parameters were supplied, and toJson writes every field back in one fixed order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ServerDto>() {

    /**
     * selectName returns the position of a matched key in this list, so this order fixes the
     * numbered cases in fromJson, and reordering one means renumbering the other.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "name", "countryCode", "countryName", "city", "host", "port",
            "protocol", "config", "ping", "load", "isFree", "isRewarded", "isPremium", "tags",
        )

    /**
     * Each child adapter is shared by every field of its type; the property name passed here is
     * just the first field of that type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "city")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "port")

    /**
     * javaObjectType asks for the boxed Integer adapter so ping can hold a JSON null, unlike the
     * primitive Int::class.java used for port and load.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ping")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isFree")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    @Volatile
    private var constructor: Constructor<ServerDto>? = null

    override fun fromJson(reader: JsonReader): ServerDto {
        var mask: Int
        var constructorMarkerArg: Any? = null

        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var city: String? = null
        var host: String? = null
        var port: Int? = null
        var protocol: String? = null
        var config: String? = null
        var ping: Int? = null
        var load: Int? = null
        var isFree: Boolean? = null
        var isRewarded: Boolean? = null
        var isPremium: Boolean? = null
        var tags: List<String>? = null
        // -1 has all 32 bits set, and a set bit tells the defaults constructor to use that
        // parameter's default; only bit 14 (tags) is ever cleared.
        mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For a required field, a key present with a null value throws unexpectedNull
                // here, while an absent key is caught later by missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode", "countryCode", reader)
                3 -> countryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryName", "countryName", reader)
                // city, config and ping accept JSON null and also stay null when their key is
                // absent.
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
                6 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
                7 -> protocol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protocol", "protocol", reader)
                8 -> config = nullableStringAdapter.fromJson(reader)
                9 -> ping = nullableIntAdapter.fromJson(reader)
                10 -> load = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("load", "load", reader)
                11 -> isFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFree", "isFree", reader)
                12 -> isRewarded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRewarded", "isRewarded", reader)
                13 -> isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium", "isPremium", reader)
                14 -> {
                    // 0xffffbfff clears only bit 14 (value 16384), the position of tags, the
                    // fifteenth parameter counting from 0.
                    tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
                    // tags was read, so its default value is not needed
                    mask = mask and 0xffffbfff.toInt()
                }
            }
        }
        reader.endObject()
        // -1 with bit 14 cleared is -16385, so this holds exactly when tags was read and is
        // non-null; the plain constructor then runs, and any required key that never appeared
        // throws missingProperty.
        if (mask == -16385) {
            return ServerDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader),
                countryName = countryName ?: throw Util.missingProperty("countryName", "countryName", reader),
                city = city,
                host = host ?: throw Util.missingProperty("host", "host", reader),
                port = port ?: throw Util.missingProperty("port", "port", reader),
                protocol = protocol ?: throw Util.missingProperty("protocol", "protocol", reader),
                config = config,
                ping = ping,
                load = load ?: throw Util.missingProperty("load", "load", reader),
                isFree = isFree ?: throw Util.missingProperty("isFree", "isFree", reader),
                isRewarded = isRewarded ?: throw Util.missingProperty("isRewarded", "isRewarded", reader),
                isPremium = isPremium ?: throw Util.missingProperty("isPremium", "isPremium", reader),
                tags = tags as List<String>,
            )
        }

        // Some defaults are needed: use the synthetic defaults constructor
        var localConstructor = constructor
        // Two threads racing here may both do the lookup, and the last write is the one kept.
        if (localConstructor == null) {
            // These types must match ServerDto's constructor parameters in order, followed by the
            // mask Int and the marker type; ping is the boxed Integer because it is nullable.
            localConstructor = ServerDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.java,
                Boolean::class.java, Boolean::class.java, Boolean::class.java,
                List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructor = it }
        }

        // These checks run before newInstance, so a missing required key raises missingProperty
        // instead of reaching a non-null parameter as null.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (countryCode == null) throw Util.missingProperty("countryCode", "countryCode", reader)
        if (countryName == null) throw Util.missingProperty("countryName", "countryName", reader)
        if (host == null) throw Util.missingProperty("host", "host", reader)
        if (port == null) throw Util.missingProperty("port", "port", reader)
        if (protocol == null) throw Util.missingProperty("protocol", "protocol", reader)
        if (load == null) throw Util.missingProperty("load", "load", reader)
        if (isFree == null) throw Util.missingProperty("isFree", "isFree", reader)
        if (isRewarded == null) throw Util.missingProperty("isRewarded", "isRewarded", reader)
        if (isPremium == null) throw Util.missingProperty("isPremium", "isPremium", reader)

        // When tags is absent the mask is still -1, so bit 14 is set and tags gets its default;
        // constructorMarkerArg stays null and only fills the marker slot.
        return localConstructor.newInstance(
            id, name, countryCode, countryName, city, host,
            port, protocol, config, ping, load, isFree, isRewarded, isPremium, tags, mask,
            constructorMarkerArg,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServerDto?) {
        // Null is refused here; nullable ServerDto values need the wrapped adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every field is written, including a null city, config or ping, in the same order as
        // options.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("countryName")
        stringAdapter.toJson(writer, value_.countryName)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("host")
        stringAdapter.toJson(writer, value_.host)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.name("protocol")
        stringAdapter.toJson(writer, value_.protocol)
        writer.name("config")
        nullableStringAdapter.toJson(writer, value_.config)
        writer.name("ping")
        nullableIntAdapter.toJson(writer, value_.ping)
        writer.name("load")
        intAdapter.toJson(writer, value_.load)
        writer.name("isFree")
        booleanAdapter.toJson(writer, value_.isFree)
        writer.name("isRewarded")
        booleanAdapter.toJson(writer, value_.isRewarded)
        writer.name("isPremium")
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("ServerDto").append(')')
        }
}
