/*
 * Parses and writes VerifyPlayPurchaseResponseDto, where any property may be absent from the JSON.
 * fromJson records which keys it saw in a bitmask. If all five keys were present, it calls the
 * primary constructor. Otherwise it uses reflection to call the Kotlin default-argument
 * constructor, which fills the missing values from their defaults. The reflected constructor is
 * cached in constructorRef for later calls.
 */
package com.fenrevio.app.data.remote.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyPlayPurchaseResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyPlayPurchaseResponseDto>() {
  public val options: JsonReader.Options = JsonReader.Options.of("success", "plan",
      "vip_expires_at", "error", "already_verified")

  /**
   * This adapter is non-null, so a JSON null for "success" throws instead of falling back to
   * false.
   */
  public val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "success")

  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.javaObjectType,
      emptySet(), "plan")

  public val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "alreadyVerified")

  /**
   * Volatile so that a constructor looked up on one thread is seen by later calls on other
   * threads.
   */
  @Volatile
  public var constructorRef: Constructor<VerifyPlayPurchaseResponseDto>? = null

  public override fun fromJson(reader: JsonReader): VerifyPlayPurchaseResponseDto {
    var success: Boolean? = false
    var plan: String? = null
    var vipExpiresAt: String? = null
    var error: String? = null
    var alreadyVerified: Boolean? = null
    // All bits start set, and each key read clears its own bit (success 0x1 through
    // already_verified 0x10). A bit that is still set means that parameter takes its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
          mask = mask and 0x000001.inv()
        }
        1 -> {
          plan = stringAdapter.fromJson(reader)
          mask = mask and 0x000002.inv()
        }
        2 -> {
          vipExpiresAt = stringAdapter.fromJson(reader)
          mask = mask and 0x000004.inv()
        }
        3 -> {
          error = stringAdapter.fromJson(reader)
          mask = mask and 0x000008.inv()
        }
        4 -> {
          // An explicit JSON null still clears the bit, so the value passed is null rather than
          // the default, which here is also null.
          alreadyVerified = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0x000010.inv()
        }
      }
    }
    reader.endObject()
    // -1 with the low five bits cleared is -32, which means every key was present. For example, if
    // only success and plan are present, the mask is -1 and not 3 = -4. The bits for
    // vip_expires_at, error and already_verified stay set, so the else branch runs.
    return if (mask == -32) {
      @Suppress("UNCHECKED_CAST")
      VerifyPlayPurchaseResponseDto(
          success = success as Boolean,
          plan = plan,
          vipExpiresAt = vipExpiresAt,
          error = error,
          alreadyVerified = alreadyVerified
      )
    } else {
      // Some fields were absent: use the synthetic constructor that fills in defaults by mask
      val localConstructor = this.constructorRef ?:
          VerifyPlayPurchaseResponseDto::class.java.getDeclaredConstructor(Boolean::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The trailing mask and null match the Int and marker parameters of the constructor looked
      // up above.
      localConstructor.newInstance(
          success,
          plan,
          vipExpiresAt,
          error,
          alreadyVerified,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: VerifyPlayPurchaseResponseDto?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("plan")
    stringAdapter.toJson(writer, value.plan)
    writer.name("vip_expires_at")
    stringAdapter.toJson(writer, value.vipExpiresAt)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.name("already_verified")
    nullableBooleanAdapter.toJson(writer, value.alreadyVerified)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("VerifyPlayPurchaseResponseDto").append(')')
    }
}
