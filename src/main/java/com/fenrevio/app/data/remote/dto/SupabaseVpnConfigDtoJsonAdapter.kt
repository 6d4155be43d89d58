/*
 * Converts JSON objects with snake_case keys into SupabaseVpnConfigDto and back, using Moshi's
 * JsonReader and JsonWriter. fromJson matches each key against a fixed Options table, reads the
 * value through one of several per-type delegate adapters, and clears a bit in an int mask for
 * each field that has a Kotlin default. Once the object ends, the mask decides between calling the
 * primary constructor directly and calling the Kotlin default-argument constructor through
 * reflection, which is looked up once and then cached. toJson writes every property back under the
 * same keys, in the same order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are fetched from the given Moshi once, at construction, so any adapters
 * registered on that Moshi for these types are the ones used.
 */
class SupabaseVpnConfigDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SupabaseVpnConfigDto>() {

    /**
     * The position of each key here is the index that selectName returns, so this order must match
     * the when branches in fromJson and the constructor parameter order that the mask bits refer
     * to.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "name",
        "country_code", "country_name", "city", "protocol", "config_url", "xray_json", "host", "port",
        "is_active", "is_premium", "is_free", "is_rewarded", "load_percent", "ping_ms", "sort_order",
        "tags")

    /**
     * One adapter serves every non-null String field, not only id; the last argument is only a
     * field name that Moshi can use in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by slug, city, xray_json and host, all of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "slug")

    /**
     * Boxed Int type, so a JSON null for port or ping_ms reads as Kotlin null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "port")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isActive")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "loadPercent")

    /**
     * Built as a parameterized List<String> type so that each element is read and checked as a
     * String.
     */
    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "tags")

    // Cached synthetic constructor that fills in defaults for absent fields
    @Volatile
    private var constructorRef: Constructor<SupabaseVpnConfigDto>? = null

    /**
     * Unknown keys are skipped and a repeated key keeps its last value; a missing or null id, name
     * or config_url throws, and so does a JSON null for any non-null field.
     */
    override fun fromJson(reader: JsonReader): SupabaseVpnConfigDto {
        var id: String? = null
        var slug: String? = null
        var name: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var city: String? = null
        var protocol: String? = null
        var configUrl: String? = null
        var xrayJson: String? = null
        var host: String? = null
        var port: Int? = null
        // These starting values are placeholders: when a key is absent its mask bit stays set and
        // the constructor uses the Kotlin default instead, so is_active still ends up true.
        var isActive: Boolean? = false
        var isPremium: Boolean? = false
        var isFree: Boolean? = false
        var isRewarded: Boolean? = false
        var loadPercent: Int? = 0
        var pingMs: Int? = null
        var sortOrder: Int? = 0
        var tags: List<String>? = null
        // Starts with all 32 bits set; bit n stands for constructor parameter n, and a set bit
        // means the default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // id has no default, so no mask bit is cleared here; presence is checked after the
            // loop instead.
            0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                "id", reader)
            1 -> {
              slug = nullableStringAdapter.fromJson(reader)
              // Bit 1 is slug's parameter index; an explicit JSON null still clears it, so the
              // null read here is used instead of the default.
              mask0 = mask0 and 2.inv()
            }
            2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                "name", reader)
            3 -> {
              countryCode = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("countryCode", "country_code", reader)
              mask0 = mask0 and 8.inv()
            }
            4 -> {
              countryName = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("countryName", "country_name", reader)
              mask0 = mask0 and 16.inv()
            }
            5 -> {
              city = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 32.inv()
            }
            6 -> {
              protocol = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("protocol", "protocol", reader)
              mask0 = mask0 and 64.inv()
            }
            // Like id and name, config_url keeps its mask bit set and is checked for presence only
            // after the loop.
            7 -> configUrl = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("configUrl", "config_url", reader)
            8 -> {
              xrayJson = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 256.inv()
            }
            9 -> {
              host = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 512.inv()
            }
            10 -> {
              port = nullableIntAdapter.fromJson(reader)
              mask0 = mask0 and 1024.inv()
            }
            11 -> {
              isActive = booleanAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("isActive", "is_active", reader)
              mask0 = mask0 and 2048.inv()
            }
            12 -> {
              isPremium = booleanAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("isPremium", "is_premium", reader)
              mask0 = mask0 and 4096.inv()
            }
            13 -> {
              isFree = booleanAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("isFree", "is_free", reader)
              mask0 = mask0 and 8192.inv()
            }
            14 -> {
              isRewarded = booleanAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("isRewarded", "is_rewarded", reader)
              mask0 = mask0 and 16384.inv()
            }
            15 -> {
              loadPercent = intAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("loadPercent", "load_percent", reader)
              mask0 = mask0 and 32768.inv()
            }
            16 -> {
              pingMs = nullableIntAdapter.fromJson(reader)
              mask0 = mask0 and 65536.inv()
            }
            17 -> {
              sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
                  "sort_order", reader)
              mask0 = mask0 and 131072.inv()
            }
            18 -> {
              tags = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
                  "tags", reader)
              mask0 = mask0 and 262144.inv()
            }
            -1 -> {
              // selectName returned -1 for a key not in options, so both the name and its value
              // are skipped to keep the reader aligned on the next key.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        // The fast path runs only when the mask equals 0xfff80085: bits 0, 2 and 7 (id, name,
        // configUrl, which have no defaults) plus the unused bits 19 to 31 stay set, and every
        // defaulted bit has been cleared.
        reader.endObject()
        // All defaulted fields present: call the primary constructor directly
        if (mask0 == 0xfff80085.toInt()) {
          // The unchecked casts hold because an equal mask proves each of these fields was read,
          // and each of their branches throws on null.
          return SupabaseVpnConfigDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            countryCode = countryCode as String,
            countryName = countryName as String,
            city = city,
            protocol = protocol as String,
            configUrl = configUrl ?: throw Util.missingProperty("configUrl", "config_url",
                reader),
            xrayJson = xrayJson,
            host = host,
            port = port,
            isActive = isActive as Boolean,
            isPremium = isPremium as Boolean,
            isFree = isFree as Boolean,
            isRewarded = isRewarded as Boolean,
            loadPercent = loadPercent as Int,
            pingMs = pingMs,
            sortOrder = sortOrder as Int,
            tags = tags as List<String>,
          )
        } else {
          // Example: a JSON with only id, name and config_url leaves the mask at -1, so this path
          // runs and every other field takes its Kotlin default. The constructor takes the 19
          // properties plus the int mask and a marker argument, and concurrent first calls may
          // each look it up before one of them caches it.
          @Suppress("UNCHECKED_CAST")
          val localConstructor = this.constructorRef ?: SupabaseVpnConfigDto::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaObjectType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // Absent fields pass their placeholder values, which the constructor ignores because
          // their bits are set; the trailing null fills the marker parameter.
          return localConstructor.newInstance(
              id ?: throw Util.missingProperty("id", "id", reader),
              slug,
              name ?: throw Util.missingProperty("name", "name", reader),
              countryCode,
              countryName,
              city,
              protocol,
              configUrl ?: throw Util.missingProperty("configUrl", "config_url", reader),
              xrayJson,
              host,
              port,
              isActive,
              isPremium,
              isFree,
              isRewarded,
              loadPercent,
              pingMs,
              sortOrder,
              tags,
              mask0,
              null,
          )
        }
    }

    /**
     * Writes all 19 keys in a fixed order through the same delegate adapters that fromJson uses,
     * so the snake_case names round-trip.
     */
    override fun toJson(writer: JsonWriter, value: SupabaseVpnConfigDto?) {
        // A null DTO is rejected here; callers that need to write null have to wrap this adapter
        // with nullSafe.
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("country_name")
        stringAdapter.toJson(writer, value.countryName)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("protocol")
        stringAdapter.toJson(writer, value.protocol)
        writer.name("config_url")
        stringAdapter.toJson(writer, value.configUrl)
        writer.name("xray_json")
        nullableStringAdapter.toJson(writer, value.xrayJson)
        writer.name("host")
        nullableStringAdapter.toJson(writer, value.host)
        writer.name("port")
        nullableIntAdapter.toJson(writer, value.port)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("is_premium")
        booleanAdapter.toJson(writer, value.isPremium)
        writer.name("is_free")
        booleanAdapter.toJson(writer, value.isFree)
        writer.name("is_rewarded")
        booleanAdapter.toJson(writer, value.isRewarded)
        writer.name("load_percent")
        intAdapter.toJson(writer, value.loadPercent)
        writer.name("ping_ms")
        nullableIntAdapter.toJson(writer, value.pingMs)
        writer.name("sort_order")
        intAdapter.toJson(writer, value.sortOrder)
        writer.name("tags")
        stringListAdapter.toJson(writer, value.tags)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the DTO type; 42 is only the starting capacity of the builder.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SupabaseVpnConfigDto").append(')')
    }
  }
