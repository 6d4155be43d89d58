/*
 * Converts SupabaseUserProfileUpdateDto to and from JSON. All five properties are nullable strings
 * with defaults, so no key is required. fromJson records which keys appeared in a mask and uses
 * the plain constructor only when all five did; otherwise a cached reflective constructor fills
 * the rest with defaults. toJson passes every property to the writer, including nulls.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupabaseUserProfileUpdateDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<SupabaseUserProfileUpdateDto>() {
  /**
   * The selectName index of each name equals its mask bit number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "display_name",
      "photo_url", "plan", "vip_expires_at")

  /**
   * One nullable adapter covers all five fields, including plan, which may be null here, unlike in
   * the insert and full profile adapters.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * Set on the first read that takes the default-filling path and then reused.
   */
  @Volatile
  private var constructorRef: Constructor<SupabaseUserProfileUpdateDto>? = null

  override fun fromJson(reader: JsonReader): SupabaseUserProfileUpdateDto {
    // A cleared bit means the key was present, so a JSON null still counts as present and bypasses
    // the default.
    var mask0 = -1

    var email: String? = null
    var displayName: String? = null
    var photoUrl: String? = null
    var plan: String? = null
    var vipExpiresAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 0).inv())
        }
        1 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 1).inv())
        }
        2 -> {
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 2).inv())
        }
        3 -> {
          plan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 3).inv())
        }
        4 -> {
          vipExpiresAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and ((1 shl 4).inv())
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means all five keys appeared. Example: {"plan":"x"} clears only bit 3, giving
    // 0xfffffff7, so the reflective constructor fills in the other four from defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupabaseUserProfileUpdateDto(
          email = email,
          displayName = displayName,
          photoUrl = photoUrl,
          plan = plan,
          vipExpiresAt = vipExpiresAt
      )
    } else {
      // Five Strings, the int default mask and the marker slot, matching the Kotlin
      // default-argument constructor.
      val localConstructor: Constructor<SupabaseUserProfileUpdateDto> = this.constructorRef ?: SupabaseUserProfileUpdateDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // An empty object {} is valid: the mask stays -1 and every field takes its default.
      return localConstructor.newInstance(email, displayName, photoUrl, plan, vipExpiresAt, mask0, null)
    }
  }

  /**
   * A null value is rejected; the message says to wrap the adapter with nullSafe() for that.
   */
  override fun toJson(writer: JsonWriter, value: SupabaseUserProfileUpdateDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("photo_url")
    nullableStringAdapter.toJson(writer, value.photoUrl)
    writer.name("plan")
    // plan is written through the nullable adapter, so a null plan goes to the writer as a null
    // instead of failing.
    nullableStringAdapter.toJson(writer, value.plan)
    writer.name("vip_expires_at")
    nullableStringAdapter.toJson(writer, value.vipExpiresAt)
    writer.endObject()
  }

  /**
   * 50 is the exact length: 21 characters of prefix, 28 of class name and one parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SupabaseUserProfileUpdateDto").append(')') }
}
