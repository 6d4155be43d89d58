/*
 * Converts a connection-diagnostic insert record to and from a JSON object whose keys are the
 * snake_case names in options. fromJson reads keys in any order into locals and clears one bit of
 * mask0 for each optional property it sees. If every optional property was seen, it calls the
 * constructor directly. Otherwise it calls a reflected defaults constructor that takes the mask
 * and fills in the class's own defaults. toJson writes all fourteen properties in a fixed order,
 * and the cached constructor is the only state kept between calls.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class SupabaseConnectionDiagnosticInsertDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SupabaseConnectionDiagnosticInsertDto>() {
  /**
   * Each name's index is the when branch in fromJson, the property's place in the constructor and
   * its bit in mask0, so reordering here must be mirrored in all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "firebase_uid",
      "server_id", "server_name", "country_code", "host", "port", "protocol", "success",
      "error_message", "device_info", "connection_config", "app_version", "os_version")

  /**
   * One adapter serves every non-null String property; the last argument only labels the property
   * in adapter-lookup error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firebaseUid")

  /**
   * The boxed Int type lets a JSON null for port become a Kotlin null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "port")

  /**
   * Primitive boolean adapter, so a JSON null for success returns null, which fromJson turns into
   * an unexpectedNull error.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  /**
   * Shared by device_info and connection_config; Moshi reads untyped values into its generic
   * types, so JSON numbers inside come back as Double.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "deviceInfo")

  /**
   * Reflected defaults constructor, looked up on first use and reused; volatile so other threads
   * see the stored reference, and a race only repeats an identical lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SupabaseConnectionDiagnosticInsertDto>? = null

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("SupabaseConnectionDiagnosticInsertDto").append(')')
    }

  override fun fromJson(reader: JsonReader): SupabaseConnectionDiagnosticInsertDto {
    var deviceId: String? = null
    var firebaseUid: String? = null
    var serverId: String? = null
    var serverName: String? = null
    var countryCode: String? = null
    var host: String? = null
    var port: Int? = null
    var protocol: String? = null
    var success: Boolean? = null
    var errorMessage: String? = null
    var deviceInfo: Map<String, Any?>? = null
    var connectionConfig: Map<String, Any?>? = null
    var appVersion: String? = null
    var osVersion: String? = null
    // Bit i stands for options index i: set means use the default, cleared means the key was read.
    // Bits 0 and 8 (deviceId, success) are never cleared because those properties have no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and clearing its bit again changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          // A present but null device_id fails here; an absent one fails later through
          // missingProperty.
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        1 -> {
          firebaseUid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          serverId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          serverName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          host = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          port = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          protocol = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }
        9 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // device_info may be absent, leaving bit 10 set so the default applies, but an explicit
          // null throws.
          deviceInfo = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfo",
              "device_info", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          connectionConfig = mapOfStringAnyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("connectionConfig", "connection_config", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          appVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          osVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc101 leaves only bits 0, 8 and 14 upward set, so equality means all twelve optional
    // keys were read. Example: omitting only port leaves bit 6 set, giving 0xffffc141, and the
    // reflective branch runs.
    if (mask0 == 0xffffc101.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupabaseConnectionDiagnosticInsertDto(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        firebaseUid = firebaseUid,
        serverId = serverId,
        serverName = serverName,
        countryCode = countryCode,
        host = host,
        port = port,
        protocol = protocol,
        success = success ?: throw Util.missingProperty("success", "success", reader),
        errorMessage = errorMessage,
        deviceInfo = deviceInfo as Map<String, Any>,
        connectionConfig = connectionConfig as Map<String, Any>,
        appVersion = appVersion,
        osVersion = osVersion
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (it was compiled with kotlinc)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SupabaseConnectionDiagnosticInsertDto> =
          this.constructorRef ?:
          SupabaseConnectionDiagnosticInsertDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Map::class.java, Map::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow constructor order, then mask0 so each set bit makes the constructor
      // substitute that property's default, then null for the marker parameter; locals for absent
      // keys are still null and are ignored.
      return localConstructor.newInstance(
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          firebaseUid,
          serverId,
          serverName,
          countryCode,
          host,
          port,
          protocol,
          success ?: throw Util.missingProperty("success", "success", reader),
          errorMessage,
          deviceInfo,
          connectionConfig,
          appVersion,
          osVersion,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property in options order; null optional values go to the writer, whose
   * serializeNulls setting decides whether their keys appear.
   */
  override fun toJson(writer: JsonWriter, value: SupabaseConnectionDiagnosticInsertDto?) {
    // A null record is rejected; wrapping this adapter with nullSafe() writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("firebase_uid")
    nullableStringAdapter.toJson(writer, value.firebaseUid)
    writer.name("server_id")
    nullableStringAdapter.toJson(writer, value.serverId)
    writer.name("server_name")
    nullableStringAdapter.toJson(writer, value.serverName)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value.countryCode)
    writer.name("host")
    nullableStringAdapter.toJson(writer, value.host)
    writer.name("port")
    nullableIntAdapter.toJson(writer, value.port)
    writer.name("protocol")
    nullableStringAdapter.toJson(writer, value.protocol)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("error_message")
    nullableStringAdapter.toJson(writer, value.errorMessage)
    writer.name("device_info")
    // Map values are written by the Object adapter, which picks an adapter from each value's
    // runtime type.
    mapOfStringAnyAdapter.toJson(writer, value.deviceInfo)
    writer.name("connection_config")
    mapOfStringAnyAdapter.toJson(writer, value.connectionConfig)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value.appVersion)
    writer.name("os_version")
    nullableStringAdapter.toJson(writer, value.osVersion)
    writer.endObject()
  }
}
