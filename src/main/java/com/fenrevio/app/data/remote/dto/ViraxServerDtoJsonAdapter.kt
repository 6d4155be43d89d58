/*
 * Reads and writes ViraxServerDto JSON objects by handing each field to a Moshi adapter resolved
 * once at construction. fromJson gathers fields into local variables and records in a bitmask
 * which defaulted fields appeared. It then calls the primary constructor, or, when any defaulted
 * field was missing, a defaults constructor found by reflection and cached across calls. toJson
 * writes all eleven fields in declaration order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class ViraxServerDtoJsonAdapter (
  moshi: Moshi,
) : JsonAdapter<ViraxServerDto>() {
  /**
   * Option indices 0 to 10 match the when branches in fromJson, so reordering these names shifts
   * which variable each value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "address", "host",
      "port", "protocol", "countryCode", "countryName", "isPremium", "latency", "load")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The same nullable adapter serves both address and host, as nullableIntAdapter below serves
   * latency; a JSON null is kept for these fields rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "address")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "port")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPremium")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "latency")

  /**
   * Holds the defaults constructor once it has been looked up; concurrent first calls may each
   * look it up, and whichever result is written last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ViraxServerDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ViraxServerDto").append(')') }

  override fun fromJson(reader: JsonReader): ViraxServerDto {
    var id: String? = null
    var name: String? = null
    var address: String? = null
    var host: String? = null
    var port: Int? = null
    var protocol: String? = null
    var countryCode: String? = null
    var countryName: String? = null
    // isPremium and load start at false and 0 because the defaults constructor takes them as
    // primitives, so a null would fail inside newInstance even when the mask tells the constructor
    // to ignore the value.
    var isPremium: Boolean? = false
    var latency: Int? = null
    var load: Int? = 0
    // All 32 bits start set; each defaulted field that appears clears the bit at its parameter
    // position, so address clears bit 2 and load clears bit 10.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here at once, while a missing key is
        // caught only after the object ends.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          host = nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        4 -> port = intAdapter.fromJson(reader) ?: throw unexpectedNull("port", "port", reader)
        5 -> protocol = stringAdapter.fromJson(reader) ?: throw unexpectedNull("protocol",
            "protocol", reader)
        6 -> countryCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("countryCode",
            "countryCode", reader)
        7 -> countryName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("countryName",
            "countryName", reader)
        8 -> {
          isPremium = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPremium",
              "isPremium", reader)
          mask = mask and (0x100.inv())
        }
        9 -> {
          latency = nullableIntAdapter.fromJson(reader)
          mask = mask and (0x200.inv())
        }
        10 -> {
          load = intAdapter.fromJson(reader) ?: throw unexpectedNull("load", "load", reader)
          mask = mask and (0x400.inv())
        }
        -1 -> {
          // Keys not listed in options are skipped together with their values, so extra fields in
          // the server JSON do not stop decoding.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff8f3 is -1 with bits 2, 3, 8, 9 and 10 cleared, reached only when all five defaulted
    // fields were present.
    if (mask == 0xfffff8f3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ViraxServerDto(
        id = id ?: throw missingProperty("id", "id", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        address = address,
        host = host,
        port = port ?: throw missingProperty("port", "port", reader),
        protocol = protocol ?: throw missingProperty("protocol", "protocol", reader),
        countryCode = countryCode ?: throw missingProperty("countryCode", "countryCode",
            reader),
        countryName = countryName ?: throw missingProperty("countryName", "countryName",
            reader),
        isPremium = isPremium!!,
        latency = latency,
        load = load!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ViraxServerDto> = this.constructorRef ?:
          ViraxServerDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Set mask bits tell the constructor which defaults to apply; for JSON lacking only load the
      // mask is 0xfffffcf3, bit 10 stays set and load becomes 0. The trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
        id ?: throw missingProperty("id", "id", reader),
        name ?: throw missingProperty("name", "name", reader),
        address,
        host,
        port ?: throw missingProperty("port", "port", reader),
        protocol ?: throw missingProperty("protocol", "protocol", reader),
        countryCode ?: throw missingProperty("countryCode", "countryCode", reader),
        countryName ?: throw missingProperty("countryName", "countryName", reader),
        isPremium,
        latency,
        load,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ViraxServerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names match the @Json names on ViraxServerDto and the options above, so the output can be
    // read back by fromJson.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("host")
    nullableStringAdapter.toJson(writer, value_.host)
    writer.name("port")
    intAdapter.toJson(writer, value_.port)
    writer.name("protocol")
    stringAdapter.toJson(writer, value_.protocol)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("countryName")
    stringAdapter.toJson(writer, value_.countryName)
    writer.name("isPremium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.name("latency")
    nullableIntAdapter.toJson(writer, value_.latency)
    writer.name("load")
    intAdapter.toJson(writer, value_.load)
    writer.endObject()
  }
}
