/*
 * Converts between SecureConfigsResponseDto and its seven JSON keys. fromJson reads the object
 * once, storing each known key in a local and clearing one mask bit per optional key read. After
 * endObject it checks that success was present. It then calls the plain constructor if all six
 * optional keys appeared, and otherwise the reflective defaults constructor, cached in
 * cachedConstructor. toJson writes the seven keys in declaration order.
 */
package com.fenrevio.app.data.remote.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class SecureConfigsResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SecureConfigsResponseDto>() {
    private val options: JsonReader.Options =
         JsonReader.Options.of(
            "success",
            "encrypted",
            "alg",
            "payloadEnc",
            "payloadIv",
            "payloadMac",
            "error"
        )

    private val successAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val encryptedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "encrypted")

    /**
     * One adapter serves all five String? fields; "alg" is only the name passed with this lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "alg")

    override fun toString(): String = "GeneratedJsonAdapter(SecureConfigsResponseDto)"

    override fun fromJson(reader: JsonReader): SecureConfigsResponseDto {
        var success: Boolean? = null
        var encrypted: Boolean? = null
        var alg: String? = null
        var payloadEnc: String? = null
        var payloadIv: String? = null
        var payloadMac: String? = null
        var error: String? = null
        // Bit 0x02 stands for encrypted, and bits 0x04 through 0x40 stand for alg, payloadEnc,
        // payloadIv, payloadMac and error; success has no bit because it has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at once, while an absent success key is reported
                    // only after the whole object is read.
                    success =
                        successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                }
                1 -> {
                    // The optional fields accept an explicit JSON null and still clear their bit,
                    // so a null given in the JSON is kept as given.
                    encrypted = encryptedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    alg = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    payloadEnc = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    payloadIv = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    payloadMac = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    error = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF81 is -1 with bits 0x02 to 0x40 cleared, so the direct call needs all six
        // optional keys, even as null. For example, {"success":true,"error":"x"} leaves 0xFFFFFFBF
        // and goes the reflective way. There, the bits still set give encrypted through payloadMac
        // their null defaults.
        return if (mask0 == 0xFFFFFF81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SecureConfigsResponseDto(
                success = success ?: throw Util.missingProperty(
                    "success",
                    "success",
                    reader
                ),
                encrypted = encrypted,
                alg = alg,
                payloadEnc = payloadEnc,
                payloadIv = payloadIv,
                payloadMac = payloadMac,
                error = error
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SecureConfigsResponseDto> = this.cachedConstructor
                ?: SecureConfigsResponseDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    java.lang.Boolean::class.java,
                    String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it
            }
            // The parameter list matches the lookup above: primitive boolean for success, boxed
            // Boolean for encrypted, five Strings, then the int mask and the marker, passed as
            // null.
            localConstructor.newInstance(
                success ?: throw Util.missingProperty("success", "success", reader),
                encrypted,
                alg,
                payloadEnc,
                payloadIv,
                payloadMac,
                error,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SecureConfigsResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.name("encrypted")
        encryptedAdapter.toJson(writer, value_.encrypted)
        writer.name("alg")
        stringAdapter.toJson(writer, value_.alg)
        writer.name("payloadEnc")
        stringAdapter.toJson(writer, value_.payloadEnc)
        writer.name("payloadIv")
        stringAdapter.toJson(writer, value_.payloadIv)
        writer.name("payloadMac")
        stringAdapter.toJson(writer, value_.payloadMac)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to the others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<SecureConfigsResponseDto>? = null
}
