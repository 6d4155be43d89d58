/*
 * Reads and writes DeleteAccountRequestDto as a one-key JSON object, mapping the Kotlin property
 * idToken to the JSON key id_token. Decoding requires that key with a non-null value, and encoding
 * writes only that key.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAccountRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeleteAccountRequestDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id_token")

    private val idTokenAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "idToken",
    )

    override fun fromJson(reader: JsonReader): DeleteAccountRequestDto {
        reader.beginObject()
        var idTokenField: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors cite both names, idToken for the property and id_token for the JSON key,
                // so either can be searched for.
                0 -> idTokenField = idTokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idToken", "id_token", reader)
                -1  -> {
                    // Unknown keys are dropped, so extra fields in the body do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"id_token":"t","other":0} yields DeleteAccountRequestDto("t"), while {} throws
        // missingProperty.
        return DeleteAccountRequestDto(
            idToken = idTokenField
                ?: throw Util.missingProperty("idToken", "id_token", reader),
        )
    }

    override fun toJson(writer: JsonWriter, `value`: DeleteAccountRequestDto?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id_token")
        idTokenAdapter.toJson(writer, `value`.idToken)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteAccountRequestDto)"
}
