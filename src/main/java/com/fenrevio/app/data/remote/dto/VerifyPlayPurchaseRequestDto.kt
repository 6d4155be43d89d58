package com.fenrevio.app.data.remote.dto

import o4.i_2
import o4.l_2

/**
 * Keys are snake_case on the wire, and all four are required.
 */
@l_2(generateAdapter = true)
data class VerifyPlayPurchaseRequestDto(
    @i_2(name = "id_token") val idToken: String,
    @i_2(name = "purchase_token") val purchaseToken: String,
    @i_2(name = "product_id") val productId: String,
    @i_2(name = "product_type") val productType: String,
)
