/*
 * Reads and writes EmptyDto, whose only key, ok, is optional and nullable. Every other key in the
 * body is skipped, so any JSON object decodes.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmptyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EmptyDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ok")

  /**
   * The boxed Boolean type gives an adapter that accepts JSON null, so ok stays null instead of
   * failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
      java.lang.Boolean::class.java, emptySet(), "ok")

  override fun fromJson(reader: JsonReader): EmptyDto {
    reader.beginObject()
    var okField: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> okField = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {} and {"ok":null} both yield EmptyDto(ok = null).
    return EmptyDto(
        ok = okField,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: EmptyDto?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // When ok is null, the pair is written only if the writer is set to serialize nulls.
    writer.name("ok")
    nullableBooleanAdapter.toJson(writer, `value`.ok)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EmptyDto)"
}
