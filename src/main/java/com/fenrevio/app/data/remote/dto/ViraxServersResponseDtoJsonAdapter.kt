/*
 * Reads and writes ViraxServersResponseDto objects, using a nullable Boolean adapter for success
 * and a list adapter that Moshi builds for ViraxServerDto elements. fromJson records which keys
 * appeared in a two-bit mask and uses it to pick either the primary constructor or the cached
 * reflective defaults constructor.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ViraxServersResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ViraxServersResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  private val listAdapter: JsonAdapter<List<ViraxServerDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ViraxServerDto::class.java),
          emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ViraxServersResponseDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ViraxServersResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): ViraxServersResponseDto {
    var success: Boolean? = null
    var data: List<ViraxServerDto>? = null
    // Bit 0 stands for success and bit 1 for data; each starts set and is cleared when its key
    // appears, even if the value is a JSON null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          data = listAdapter.fromJson(reader)
          mask = mask and (0x2.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared, so both keys appeared.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ViraxServersResponseDto(
        success = success,
        data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ViraxServersResponseDto> = this.constructorRef ?:
          ViraxServersResponseDto::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // With only success present the mask is 0xfffffffe, so bit 1 makes the constructor use
      // data's default of null; the final null fills the marker parameter.
      return localConstructor.newInstance(
        success,
        data,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ViraxServersResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are passed to the writer, null values included, in the same order as the options.
    writer.beginObject()
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.name("data")
    listAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
