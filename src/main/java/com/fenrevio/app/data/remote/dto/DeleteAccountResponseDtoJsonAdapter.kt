/*
 * Decodes and encodes DeleteAccountResponseDto, where both keys are optional: success falls back
 * to false and error falls back to null when absent. Unknown keys are skipped, and toJson emits
 * success, then error.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAccountResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeleteAccountResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "error")

    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(
        java.lang.Boolean.TYPE,
        emptySet(),
        "success",
    )

    private val errorAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error",
    )

    override fun fromJson(reader: JsonReader): DeleteAccountResponseDto {
        reader.beginObject()
        var successField: Boolean? = null
        var errorField: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // success may be absent but not present with a null value; a present null is
                // rejected with unexpectedNull.
                0 -> successField = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "success", "success", reader
                    )
                // There is no null check here, so error keeps whatever the adapter returns,
                // including null.
                1 -> errorField = errorAdapter.fromJson(reader)
                -1  -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaults are supplied here, not by the data class constructor. {} yields
        // success=false and error=null, and {"success":true} yields success=true and error=null.
        return DeleteAccountResponseDto(
            success = successField ?: false,
            error = errorField,
        )
    }

    override fun toJson(writer: JsonWriter, `value`: DeleteAccountResponseDto?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, `value`.success)

        writer.name("error")
        errorAdapter.toJson(writer, `value`.error)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteAccountResponseDto)"
}
