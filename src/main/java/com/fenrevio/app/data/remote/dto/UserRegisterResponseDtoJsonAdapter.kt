/*
 * Converts UserRegisterResponseDto to and from a JSON object with one required "userId" string
 * key. fromJson matches each key against options and reads a match through stringAdapter. It
 * builds the DTO after endObject. toJson writes the same single key back.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserRegisterResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserRegisterResponseDto>() {
  /**
   * selectName returns index 0 for "userId" and -1 for any other key.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("userId")

  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType,
      emptySet(), "userId")

  public override fun fromJson(reader: JsonReader): UserRegisterResponseDto {
    var userId: String? = null
    reader.beginObject()
    // A repeated "userId" key overwrites the earlier value, and unknown keys are skipped together
    // with their values.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
      }
    }
    reader.endObject()
    // An absent key throws here. An explicit JSON null has already thrown inside the loop.
    return UserRegisterResponseDto(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: UserRegisterResponseDto?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UserRegisterResponseDto").append(')')
    }
}
