/*
 * Reads and writes the generic ApiResponse envelope for one concrete payload type, passed in as
 * the only element of types. success is mandatory, data goes through whatever adapter Moshi
 * supplies for that type, and message may be absent. fromJson keeps a bitmask of whether message
 * was seen: if it was, the ordinary constructor is called, otherwise a reflective constructor
 * applies the property's default of null. That reflective constructor is looked up once and then
 * cached.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<ApiResponse<T>>() {
    init {
        val size = types.size
        // types[0] supplies the data adapter below, so any count other than one is rejected at
        // construction.
        require(size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received $size"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "message")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val nullableTAdapter: JsonAdapter<T> =
        moshi.adapter(types[0], emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructor: Constructor<ApiResponse<T>>? = null

    override fun fromJson(reader: JsonReader): ApiResponse<T> {
        var success: Boolean? = null
        var data: T? = null
        var message: String? = null
        // All bits set means every defaultable parameter keeps its default; bit 2 (value 4)
        // belongs to message, the third constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                }
                1 -> data = nullableTAdapter.fromJson(reader)
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    // -5 is ~4, so this clears only the message bit: -1 and -5 gives -5, the value
                    // tested after the loop.
                    mask0 = mask0 and -5
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // An absent success raises missingProperty and an explicit null raises unexpectedNull;
        // data gets neither check, so a missing data key leaves it null.
        if (mask0 == -5) {
            return ApiResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                data = data as T,
                message = message,
            )
        }
        // "message" absent: go through the default-arguments constructor.
        val localConstructor: Constructor<ApiResponse<T>> = constructor
            ?: (ApiResponse::class.java
                .getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Any::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ) as Constructor<ApiResponse<T>>).also { constructor = it }
        // The trailing arguments are the mask, whose still-set message bit makes the constructor
        // use null, followed by a null marker argument.
        return localConstructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            data,
            message,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        nullableTAdapter.toJson(writer, value_.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiResponse)"
}
