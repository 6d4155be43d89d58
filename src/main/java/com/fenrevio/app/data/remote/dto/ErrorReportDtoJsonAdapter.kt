/*
 * Reads and writes ErrorReportDto as a JSON object whose code and message keys are both mandatory.
 * fromJson gathers the values into nullable locals while it scans and builds the DTO only after
 * the object closes, so it can name whichever property is absent.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ErrorReportDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorReportDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * One adapter is shared by both fields. A null it returns is turned into an error by the
   * fromJson branches.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): ErrorReportDto {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "code": null fails at once here. This is separate from the missing-key check
        // after the loop.
        0 -> code = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("message", "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"code":"E1","extra":1} passes the loop because "extra" is skipped, then throws
    // missingProperty for message here.
    return ErrorReportDto(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: ErrorReportDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ErrorReportDto)"
}
