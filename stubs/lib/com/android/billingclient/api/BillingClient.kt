// Stands in for com.android.billingclient:billing and billing-ktx 8 (Google Play Billing), which need the Play
// Store: the client connects at once and answers product details with prices for the store's three VIP
// subscriptions, but nobody pays here, so a purchase flow ends as cancelled and there are no purchases. Only a
// test's own call (approveNextPurchase) makes the next purchase flow end paid, with the token the test chose.
// Called members only; listeners are answered on the calling thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases(params: PendingPurchasesParams) = this

        fun build() = BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    /**
     * Purchases live only in this client instance, so a new client starts with none. Play Billing
     * gives any client the purchases the account owns.
     */
    private val purchases = ArrayList<Purchase>()

    private var connected = false

    fun isReady() = connected

    /**
     * Setup always succeeds at once, and onBillingServiceDisconnected is never called, unlike Play
     * Billing, which calls it when the connection to Play is lost.
     */
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /**
     * Answers even before startConnection. Play Billing gives SERVICE_DISCONNECTED while the
     * client is not ready, and the same holds for queryPurchasesAsync and acknowledgePurchase
     * below.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.products.mapNotNull { product -> CATALOG[product.productId]?.takeIf { it.productType == product.productType } }
        val code = if (found.isEmpty()) BillingResponseCode.ITEM_UNAVAILABLE else BillingResponseCode.OK
        listener.onProductDetailsResponse(BillingResult(code), QueryProductDetailsResult(found))
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val product = params.productDetailsParamsList.single().productDetails
        // Without an approved token the flow always ends as cancelled. It reports through the
        // listener before launchBillingFlow returns and shows no purchase screen.
        val token = nextPaidToken ?: run {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            return BillingResult(BillingResponseCode.OK)
        }
        nextPaidToken = null
        val json = JSONObject().put("orderId", "GPA.stand-in-${purchases.size + 1}").put("packageName", activity.packageName)
            .put("productIds", JSONArray(listOf(product.productId))).put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0).put("purchaseToken", token).put("acknowledged", false)
        val purchase = Purchase(json.toString(), "")
        purchases += purchase
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val ofType = purchases.filter { purchase -> purchase.products.all { CATALOG[it]?.productType == params.productType } }
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), ofType)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val index = purchases.indexOfFirst { it.purchaseToken == params.purchaseToken }
        if (index >= 0) {
            purchases[index] = Purchase(JSONObject(purchases[index].originalJson).put("acknowledged", true).toString(), "")
        }
        listener.onAcknowledgePurchaseResponse(BillingResult(if (index >= 0) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED))
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        private val CATALOG = listOf(
            ProductDetails.subscription("mimi_vip_monthly", "monthly", "$4.99"),
            ProductDetails.subscription("mimi_vip_yearly", "yearly", "$39.99"),
            ProductDetails.subscription("mimi_vip_plus_yearly", "yearly", "$59.99"),
        ).associateBy { it.productId }

        @Volatile
        private var nextPaidToken: String? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Test hook: the next purchase flow ends paid, with [purchaseToken] as the purchase's token. */
        @JvmStatic
        fun approveNextPurchase(purchaseToken: String) {
            nextPaidToken = purchaseToken
        }
    }
}

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String = "")

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class QueryProductDetailsResult internal constructor(val productDetailsList: List<ProductDetails>)

/** billing-ktx's result types and suspend form. */
data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    kotlinx.coroutines.CompletableDeferred<PurchasesResult>().also { result ->
        queryPurchasesAsync(params) { billingResult, purchases -> result.complete(PurchasesResult(billingResult, purchases)) }
    }.await()
