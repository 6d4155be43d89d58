/*
 * Converts between JSON objects and SupabaseUserProfileDto with Moshi, mapping snake_case keys
 * such as firebase_uid onto the Kotlin properties. fromJson reads the object once, stores each
 * known key in a local and clears that key's bit in a mask. It then calls the plain constructor or
 * a cached reflective constructor that fills in defaults. toJson writes all nine properties back
 * in a fixed order, and the options table and both String adapters are built once and reused on
 * every call.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupabaseUserProfileDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<SupabaseUserProfileDto>() {
  /**
   * The position in this list is what selectName returns, so the when branches and the mask bit
   * numbers depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "firebase_uid", "email", "display_name", "photo_url", "plan", "vip_expires_at", "created_at",
      "updated_at")

  /**
   * Reads and writes all seven nullable fields, so a JSON null for any of them is accepted.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Serves firebase_uid and plan, which may not be null; a JSON null read through it makes
   * fromJson throw unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firebaseUid")

  /**
   * Filled on the first read that takes the default-filling path and reused afterwards; volatile
   * so other threads see it, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SupabaseUserProfileDto>? = null

  override fun fromJson(reader: JsonReader): SupabaseUserProfileDto {
    // All 32 bits start set, and a bit is cleared once its key appears in the JSON, even when the
    // value there is null.
    var mask0 = -1

    var id: String? = null
    var firebaseUid: String? = null
    var email: String? = null
    var displayName: String? = null
    var photoUrl: String? = null
    var plan: String? = null
    var vipExpiresAt: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // An explicit "id": null still clears bit 0, so the DTO gets null here rather than the
          // constructor default.
          mask0 = mask0 and ((1 shl 0).inv())
        }
        1 -> {
          // No mask bit is cleared because firebaseUid has no default; a missing key is caught
          // later by missingProperty.
          firebaseUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firebaseUid",
              "firebase_uid", reader)
        }
        2 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 2).inv())
        }
        3 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 3).inv())
        }
        4 -> {
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 4).inv())
        }
        5 -> {
          plan = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plan", "plan",
              reader)
          mask0 = mask0 and ((1 shl 5).inv())
        }
        6 -> {
          vipExpiresAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 6).inv())
        }
        7 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 7).inv())
        }
        8 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 8).inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffe02 has bits 0 and 2 to 8 cleared, so every defaulted key was present; bit 1 stays
    // set because firebaseUid has no default. Example: JSON with only firebase_uid and plan clears
    // only bit 5, giving 0xffffffdf, so the reflective branch runs.
    if (mask0 == 0xfffffe02.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupabaseUserProfileDto(
          id = id,
          firebaseUid = firebaseUid ?: throw Util.missingProperty("firebaseUid", "firebase_uid",
              reader),
          email = email,
          displayName = displayName,
          photoUrl = photoUrl,
          plan = plan as String,
          vipExpiresAt = vipExpiresAt,
          createdAt = createdAt,
          updatedAt = updatedAt
      )
    } else {
      // This is the Kotlin synthetic default constructor: nine Strings, then an int whose set bits
      // select defaults, then the marker slot, which receives null below.
      val localConstructor: Constructor<SupabaseUserProfileDto> = this.constructorRef ?: SupabaseUserProfileDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // plan can be null here only when its key was absent, and then its set mask bit makes the
      // constructor use the default.
      return localConstructor.newInstance(
          id,
          firebaseUid ?: throw Util.missingProperty("firebaseUid", "firebase_uid", reader),
          email,
          displayName,
          photoUrl,
          plan,
          vipExpiresAt,
          createdAt,
          updatedAt,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected; the message says to wrap the adapter with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value: SupabaseUserProfileDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written under its JSON name, including id and the timestamps, so the
    // output uses the same keys that fromJson reads.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("firebase_uid")
    stringAdapter.toJson(writer, value.firebaseUid)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("photo_url")
    nullableStringAdapter.toJson(writer, value.photoUrl)
    writer.name("plan")
    stringAdapter.toJson(writer, value.plan)
    writer.name("vip_expires_at")
    nullableStringAdapter.toJson(writer, value.vipExpiresAt)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.endObject()
  }

  /**
   * 44 is the exact length of the result: 21 characters of prefix, 22 of class name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SupabaseUserProfileDto").append(')') }
}
