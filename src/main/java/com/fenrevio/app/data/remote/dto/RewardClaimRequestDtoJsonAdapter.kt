/*
 * Reads and writes RewardClaimRequestDto, where type is required and amount is optional. fromJson
 * fails if type is absent or null. It tracks only amount in the mask, since type has no default to
 * fill in. Objects with amount go to the plain constructor; those without it use the cached
 * synthetic constructor so the declared default applies.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RewardClaimRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RewardClaimRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "amount")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val amountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "amount")

    @Volatile
    private var constructorRef: Constructor<RewardClaimRequestDto>? = null

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(RewardClaimRequestDto)") }

    override fun fromJson(reader: JsonReader): RewardClaimRequestDto {
        var type: String? = null
        var amount: Int? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // type has no mask bit: a JSON null fails here, and a missing key fails later
                    // in the missingProperty check of whichever branch runs.
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    amount = amountAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Bit 0 is never cleared, so mask is -3 when amount was read and -1 when it was not; an
        // object holding only type leaves -1.
        return if (mask == -3) {
            RewardClaimRequestDto(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                amount = amount,
            )
        } else {
            // "amount" was absent; the synthetic constructor fills in its default.
            val localConstructor: Constructor<RewardClaimRequestDto> =
                this.constructorRef ?: RewardClaimRequestDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Bit 0 is still set here but has no effect, because the type parameter has no default
            // value.
            localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                amount,
                mask,
                null,
            )
        }
    }

    /**
     * Writes type and then amount; a null amount is handed to the nullable Int adapter rather than
     * skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: RewardClaimRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }
}
