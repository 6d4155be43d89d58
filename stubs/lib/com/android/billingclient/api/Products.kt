// Stands in for ProductDetails and Purchase of com.android.billingclient:billing 8 (see BillingClient.kt).
package com.android.billingclient.api

import org.json.JSONObject

class ProductDetails private constructor(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
) {
    class SubscriptionOfferDetails internal constructor(val basePlanId: String, val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(val formattedPrice: String)

    class OneTimePurchaseOfferDetails internal constructor(val formattedPrice: String, val offerToken: String?)

    internal companion object {
        fun subscription(productId: String, basePlanId: String, price: String) = ProductDetails(
            productId, "subs",
            listOf(SubscriptionOfferDetails(basePlanId, "offer-$productId-$basePlanId", PricingPhases(listOf(PricingPhase(price))))),
            null,
        )
    }
}

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val purchaseToken: String get() = json.getString("purchaseToken")

    /**
     * Reads only the productIds array and throws when it is missing, whereas the real Purchase
     * also accepts a single productId field.
     */
    val products: List<String> get() = json.getJSONArray("productIds").let { ids -> List(ids.length()) { ids.getString(it) } }

    val purchaseState: Int get() = if (json.optInt("purchaseState") == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
