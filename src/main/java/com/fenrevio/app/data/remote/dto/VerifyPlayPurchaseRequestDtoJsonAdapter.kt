package com.fenrevio.app.data.remote.dto

import D.w_2
import o4.k_2
import o4.n_2
import o4.q_2
import o4.x_2
import p4.e_2
import t4.y_2

class VerifyPlayPurchaseRequestDtoJsonAdapter(
  moshi: x_2,
) : k_2<VerifyPlayPurchaseRequestDto>() {
  /**
   * This order sets the branch numbers below: id_token is 0 and product_type is 3.
   */
  public val options: w_2 = w_2.h("id_token", "purchase_token",
      "product_id", "product_type")

  public val stringAdapter: k_2<String> = moshi.b(String::class.javaObjectType,
      y_2.b, "idToken")

  public override fun a(reader: n_2): VerifyPlayPurchaseRequestDto {
    var idToken: String? = null
    var purchaseToken: String? = null
    var productId: String? = null
    var productType: String? = null
    reader.d()
    while (reader.v()) {
      when (reader.K(options)) {
        -1 -> {
          reader.L()
          reader.M()
        }
        // An explicit null throws here per field; missing keys are caught only when building
        // below.
        0 -> idToken = stringAdapter.a(reader) ?: throw e_2.l("idToken", "id_token",
            reader)
        1 -> purchaseToken = stringAdapter.a(reader) ?: throw e_2.l("purchaseToken",
            "purchase_token", reader)
        2 -> productId = stringAdapter.a(reader) ?: throw e_2.l("productId", "product_id",
            reader)
        3 -> productType = stringAdapter.a(reader) ?: throw e_2.l("productType",
            "product_type", reader)
      }
    }
    reader.l()
    // Every field must have appeared; the first missing one, in this order, throws.
    return VerifyPlayPurchaseRequestDto(
        idToken = idToken ?: throw e_2.g("idToken", "id_token", reader),
        purchaseToken = purchaseToken ?: throw e_2.g("purchaseToken", "purchase_token",
            reader),
        productId = productId ?: throw e_2.g("productId", "product_id", reader),
        productType = productType ?: throw e_2.g("productType", "product_type", reader)
    )
  }

  public override fun c(writer: q_2, value: VerifyPlayPurchaseRequestDto?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are written in a fixed order under their wire names.
    writer.d()
    writer.m("id_token")
    stringAdapter.c(writer, value.idToken)
    writer.m("purchase_token")
    stringAdapter.c(writer, value.purchaseToken)
    writer.m("product_id")
    stringAdapter.c(writer, value.productId)
    writer.m("product_type")
    stringAdapter.c(writer, value.productType)
    writer.e()
  }

  /**
   * 50 is 21 for the prefix, 28 for the name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("VerifyPlayPurchaseRequestDto").append(')')
    }
}
