/*
 * Reads and writes VerifyPlayPurchaseRequestDto as a JSON object with four required string keys.
 * One shared stringAdapter handles all four keys. fromJson collects values into local nullable
 * variables by the option index that selectName returns, and builds the DTO only when every key
 * has been seen. toJson writes the keys in the same fixed order.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyPlayPurchaseRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyPlayPurchaseRequestDto>() {
  /**
   * Positions here map to the when branches in fromJson, from 0 for id_token to 3 for
   * product_type, so reordering the names requires reordering the branches.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("id_token", "purchase_token",
      "product_id", "product_type")

  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType,
      emptySet(), "idToken")

  public override fun fromJson(reader: JsonReader): VerifyPlayPurchaseRequestDto {
    var idToken: String? = null
    var purchaseToken: String? = null
    var productId: String? = null
    var productType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for any key throws at once, naming both the Kotlin property and the JSON key.
      // A duplicate key replaces the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> idToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idToken", "id_token",
            reader)
        1 -> purchaseToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken",
            "purchase_token", reader)
        2 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id",
            reader)
        3 -> productType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType",
            "product_type", reader)
      }
    }
    reader.endObject()
    // A key missing from the object throws a missing-property error. The checks run in argument
    // order, so the first missing key in that order is the one reported.
    return VerifyPlayPurchaseRequestDto(
        idToken = idToken ?: throw Util.missingProperty("idToken", "id_token", reader),
        purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken", "purchase_token",
            reader),
        productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
        productType = productType ?: throw Util.missingProperty("productType", "product_type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: VerifyPlayPurchaseRequestDto?): Unit {
    // A null input is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id_token")
    stringAdapter.toJson(writer, value.idToken)
    writer.name("purchase_token")
    stringAdapter.toJson(writer, value.purchaseToken)
    writer.name("product_id")
    stringAdapter.toJson(writer, value.productId)
    writer.name("product_type")
    stringAdapter.toJson(writer, value.productType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("VerifyPlayPurchaseRequestDto").append(')')
    }
}
