/*
 * Converts SupabaseUserProfileInsertDto to and from JSON using the keys firebase_uid, email,
 * display_name, photo_url and plan. fromJson clears a mask bit for each defaulted key it finds. It
 * calls the normal constructor only when all four defaulted keys appeared; otherwise a cached
 * reflective constructor applies the data class defaults, such as plan becoming "free". toJson
 * always writes all five keys.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupabaseUserProfileInsertDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<SupabaseUserProfileInsertDto>() {
  /**
   * selectName index 0 is firebase_uid, which has no mask bit, and indices 1 to 4 are also the bit
   * numbers used below, so this order must not change.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firebase_uid", "email",
      "display_name", "photo_url", "plan")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firebaseUid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * Looked up on the first read that needs defaults and shared by all later reads through this
   * adapter.
   */
  @Volatile
  private var constructorRef: Constructor<SupabaseUserProfileInsertDto>? = null

  override fun fromJson(reader: JsonReader): SupabaseUserProfileInsertDto {
    var mask0 = -1

    var firebaseUid: String? = null
    var email: String? = null
    var displayName: String? = null
    var photoUrl: String? = null
    var plan: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A firebase_uid that is present but null fails here with unexpectedNull; a missing one
          // fails later with missingProperty.
          firebaseUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firebaseUid",
              "firebase_uid", reader)
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 1).inv())
        }
        2 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 2).inv())
        }
        3 -> {
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 3).inv())
        }
        4 -> {
          // A JSON null for plan is rejected rather than replaced by "free"; only a missing key
          // gets the default.
          plan = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plan", "plan",
              reader)
          mask0 = mask0 and ((1 shl 4).inv())
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 means bits 1 to 4 are cleared. Example: {"firebase_uid":"a","email":"b"} clears
    // only bit 1, giving 0xfffffffd, so the reflective branch supplies defaults for display_name,
    // photo_url and plan.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupabaseUserProfileInsertDto(
          firebaseUid = firebaseUid ?: throw Util.missingProperty("firebaseUid", "firebase_uid",
              reader),
          email = email,
          displayName = displayName,
          photoUrl = photoUrl,
          plan = plan as String
      )
    } else {
      // Five String parameters, then the int default mask, then the marker slot.
      val localConstructor: Constructor<SupabaseUserProfileInsertDto> = this.constructorRef ?: SupabaseUserProfileInsertDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // firebaseUid is checked before the call, so the constructor never receives null for it.
      return localConstructor.newInstance(firebaseUid ?: throw Util.missingProperty("firebaseUid",
          "firebase_uid", reader), email, displayName, photoUrl, plan, mask0, null)
    }
  }

  /**
   * Fails on a null value instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: SupabaseUserProfileInsertDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    writer.endObject()
  }

  /**
   * 50 is the exact length: 21 characters of prefix, 28 of class name and one parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SupabaseUserProfileInsertDto").append(')') }
}
