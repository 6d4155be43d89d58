/*
 * Converts a push-token upsert record to and from a JSON object keyed by snake_case names.
 * fromJson collects each key into a local and clears a mask0 bit for every optional key it sees;
 * only device_id and fcm_token are required. If all six optional keys are present, it calls the
 * constructor directly. Otherwise it calls a cached reflected constructor that applies the class
 * defaults, such as platform "android" and isActive true, for each bit left set.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class SupabasePushTokenUpsertDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SupabasePushTokenUpsertDto>() {
  /**
   * The index order matches the record's parameter order, and index i is bit i in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "fcm_token",
      "app_version", "platform", "firebase_uid", "locale", "is_active", "last_seen_at")

  /**
   * Used for device_id, fcm_token and platform, none of which accept a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appVersion")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isActive")

  /**
   * Cached reflected defaults constructor, filled on first need; volatile so other threads see it.
   */
  @Volatile
  private var constructorRef: Constructor<SupabasePushTokenUpsertDto>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SupabasePushTokenUpsertDto").append(')')
    }

  override fun fromJson(reader: JsonReader): SupabasePushTokenUpsertDto {
    var deviceId: String? = null
    var fcmToken: String? = null
    var appVersion: String? = null
    var platform: String? = null
    var firebaseUid: String? = null
    var locale: String? = null
    // This false is never used as a value: if is_active is absent, bit 6 stays set and the
    // constructor substitutes the default true.
    var isActive: Boolean? = false
    var lastSeenAt: String? = null
    // Bits 0 and 1 (device_id, fcm_token) are never cleared, and bits 2 to 7 clear as their keys
    // are read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        1 -> {
          fcmToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fcmToken",
              "fcm_token", reader)
        }
        2 -> {
          appVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // platform has a default yet rejects null: an explicit null throws, while an absent key
          // keeps "android".
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          firebaseUid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          locale = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // An explicit null throws; an absent key leaves bit 6 set so the default true applies.
          isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "is_active", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          lastSeenAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff03 means bits 2 to 7 are all clear. Example: a body with only device_id and
    // fcm_token leaves mask0 at -1, so the reflective path runs and fills every default.
    if (mask0 == 0xffffff03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupabasePushTokenUpsertDto(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        fcmToken = fcmToken ?: throw Util.missingProperty("fcmToken", "fcm_token", reader),
        appVersion = appVersion,
        platform = platform as String,
        firebaseUid = firebaseUid,
        locale = locale,
        isActive = isActive!!,
        lastSeenAt = lastSeenAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (it was compiled with kotlinc)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SupabasePushTokenUpsertDto> = this.constructorRef ?:
          SupabasePushTokenUpsertDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          fcmToken ?: throw Util.missingProperty("fcmToken", "fcm_token", reader),
          appVersion,
          platform,
          firebaseUid,
          locale,
          isActive,
          lastSeenAt,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all eight keys, so defaulted values such as platform are sent explicitly, and null
   * optional values follow the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: SupabasePushTokenUpsertDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("fcm_token")
    stringAdapter.toJson(writer, value.fcmToken)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value.appVersion)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("firebase_uid")
    nullableStringAdapter.toJson(writer, value.firebaseUid)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value.isActive)
    writer.name("last_seen_at")
    nullableStringAdapter.toJson(writer, value.lastSeenAt)
    writer.endObject()
  }
}
