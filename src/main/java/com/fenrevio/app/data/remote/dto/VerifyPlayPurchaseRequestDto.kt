/*
 * Carries the four strings sent to verify a Play purchase, each serialized under its snake_case
 * JSON key.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPlayPurchaseRequestDto(
    @Json(name = "id_token") val idToken: String,
    @Json(name = "purchase_token") val purchaseToken: String,
    @Json(name = "product_id") val productId: String,
    @Json(name = "product_type") val productType: String,
)
