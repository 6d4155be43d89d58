/*
 * Wraps the Play Billing client for subscription and one-time plans: it connects on demand,
 * fetches and caches product details, opens the purchase sheet, reads back owned purchases and
 * formats store prices. Each public suspend call first runs ensureConnected and returns a failure
 * or empty result when the client cannot connect. queryProductDetails fills the productDetails
 * cache that launchPurchaseFlow and loadProductPrices read, and loadProductPrices clears it before
 * refilling. Lifetime plans map to the "inapp" product type and every other billing cycle to
 * "subs".
 */
package billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.ads.DispatchingCallback
import app.model.BillingCycle
import app.model.SubscriptionPlan
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import connection.BillingConnectionListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class BillingManager(context: Context) {
    val billingClient: BillingClient

    /**
     * Starts false; readyFlow exposes the same value read-only.
     */
    val ready: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val readyFlow: StateFlow<Boolean> = ready.asStateFlow()
    /**
     * Holds the purchase continuation while a billing sheet is open; launchPurchaseFlow sets it
     * before launching and resets it to null only when the launch itself fails.
     */
    var flowCallback: PurchaseCallback? = null
    /**
     * Cache of ProductDetails keyed by product id, written by queryProductDetails and emptied by
     * loadProductPrices.
     */
    val productDetails = mutableMapOf<String, ProductDetails>()

    init {
        // The builder's purchase listener is a DispatchingCallback constructed with this manager.
        val listener = DispatchingCallback(this, 1)
        val builder = BillingClient.newBuilder(context)
        builder.setListener(listener)
        // The library requires pending purchases to be enabled before build; here only one-time
        // products may be pending.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        this.billingClient = builder.build()
    }

    fun acknowledgePurchase(purchase: Purchase) {
        // Only completed purchases not yet acknowledged are sent, so calling this on a pending or
        // already acknowledged purchase does nothing.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val token = purchase.purchaseToken
                ?: throw IllegalArgumentException("Purchase token must be set")
            val params = AcknowledgePurchaseParams.newBuilder()
            params.setPurchaseToken(token)
            // The acknowledgement result is ignored by the empty callback.
            billingClient.acknowledgePurchase(params.build()) { }
        }
    }

    suspend fun ensureConnected(): Boolean {
        // Skips the handshake when the client is already connected.
        if (billingClient.isReady()) return true
        // Suspends until the BillingConnectionListener, which receives this continuation, resumes
        // it with the connection outcome.
        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(BillingConnectionListener(this, continuation))
        }
    }

    suspend fun launchPurchaseFlow(activity: Activity, plan: SubscriptionPlan): BillingOutcome {
        val connected = ensureConnected()
        if (!connected) return BillingFailure("vip_billing_not_ready")

        val productId = plan.googleProductId
            ?: return BillingFailure("vip_billing_product_missing")

        val pbType = if (plan.billingPeriod == BillingCycle.LIFETIME) "inapp" else "subs"
        var details = productDetails[productId]
        if (details == null) {
            // On a cache miss, fetch just this product and read the cache again; a failed query
            // leaves it missing and the next line returns product_missing.
            queryProductDetails(listOf(productId), pbType)
            details = productDetails[productId]
        }

        val productDetailsParam = details
            ?: return BillingFailure("vip_billing_product_missing")

        // Subscriptions need an offer: the one for the plan's base plan, else the first one
        val offer = if (pbType == "subs") {
            // A plan without googleBasePlanId takes the first offer; e.g. with offers for base
            // plans monthly and yearly, googleBasePlanId yearly picks the second and an unknown id
            // falls back to the first. A product with no offers fails.
            productDetailsParam.subscriptionOfferDetails
                ?.firstOrNull { plan.googleBasePlanId == null || it.basePlanId == plan.googleBasePlanId }
                ?: productDetailsParam.subscriptionOfferDetails?.firstOrNull()
                ?: return BillingFailure("vip_billing_product_missing")
        } else {
            null
        }

        val flowParamsBuilder = BillingFlowParams.newBuilder()
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        paramsBuilder.setProductDetails(productDetailsParam)
        // One-time products use their purchase offer token when present.
        val oneTimeOffer = productDetailsParam.oneTimePurchaseOfferDetails
        if (oneTimeOffer != null) {
            val oneTimeToken = oneTimeOffer.offerToken
            if (oneTimeToken != null) {
                paramsBuilder.setOfferToken(oneTimeToken)
            }
        }
        // Set after the one-time token, so for subscriptions the chosen offer's token is the one
        // that stays; an empty token throws instead of returning a BillingFailure.
        if (offer != null) {
            val offerToken = offer.offerToken
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            paramsBuilder.setOfferToken(offerToken)
        }
        flowParamsBuilder.setProductDetailsParamsList(ArrayList(listOf(paramsBuilder.build())))
        val flowParams = flowParamsBuilder.build()

        // The continuation is stored in flowCallback before launching; when launchBillingFlow
        // returns 0 (OK) this call stays suspended until that stored continuation is resumed.
        return suspendCancellableCoroutine { continuation ->
            flowCallback = PurchaseCallback(continuation, 0)
            val result = billingClient.launchBillingFlow(activity, flowParams)
            // A non-zero code means the sheet never opened, so the failure resumes the coroutine
            // right here.
            if (result.responseCode != 0) {
                // Cleared because this continuation is resumed below and a second resume on it
                // would throw.
                flowCallback = null
                // Map the billing response code to an error key
                val error = if (result.responseCode == -1) {
                    "vip_billing_not_ready"
                } else if (result.responseCode == 2) {
                    "vip_billing_not_ready"
                } else if (result.responseCode == 3) {
                    "vip_billing_not_ready"
                } else if (result.responseCode == 4 || result.responseCode == 5) {
                    "vip_billing_product_missing"
                } else {
                    "vip_billing_failed"
                }
                // Codes -1 (disconnected), 2 (service unavailable) and 3 (billing unavailable)
                // become not_ready; 4 (item unavailable) and 5 (developer error) become
                // product_missing; any other code, e.g. 7, becomes vip_billing_failed.
                continuation.resume(BillingFailure(error))
            }
        }
    }

    suspend fun queryPurchases(): List<Purchase> {
        val connected = ensureConnected()
        // Without a connection it reports no purchases rather than failing.
        if (!connected) return emptyList()

        val subsParams = QueryPurchasesParams.newBuilder()
        subsParams.setProductType("subs")
        // Subscriptions and one-time products are queried separately because each query takes a
        // single product type.
        val subs = billingClient.queryPurchasesAsync(subsParams.build()).purchasesList as List<Purchase>
        val iapParams = QueryPurchasesParams.newBuilder()
        iapParams.setProductType("inapp")
        val iap = billingClient.queryPurchasesAsync(iapParams.build()).purchasesList as List<Purchase>

        val purchases = iap + subs

        // Pending purchases are dropped; the rest, including ones already acknowledged, are
        // returned, and each goes through acknowledgePurchase, which only acts on unacknowledged
        // PURCHASED entries.
        val active = purchases.filter { it.purchaseState != Purchase.PurchaseState.PENDING }
        active.forEach { acknowledgePurchase(it) }
        return active
    }

    /**
     * Does not connect on its own, so callers run ensureConnected first. The cache is written only
     * on response code 0; on any other code it stays as it was and lookups miss.
     */
    suspend fun queryProductDetails(productIds: List<String>, type: String) {
        val paramsBuilder = QueryProductDetailsParams.newBuilder()
        val queryProducts = productIds.map { productId ->
            val productBuilder = QueryProductDetailsParams.Product.newBuilder()
            productBuilder.setProductId(productId)
            productBuilder.setProductType(type)
            // The check runs inside map, so a "first_party" type throws on the first id; with no
            // ids the map body never runs and the empty-list check below throws instead.
            if ("first_party" == type) {
                throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
            }
            productBuilder.build()
        }
        if (queryProducts.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        paramsBuilder.setProductList(queryProducts)
        val queryParams = paramsBuilder.build()

        // The listener completes this deferred and await resumes here, turning the callback query
        // into a suspend call.
        val completer = CompletableDeferred<ProductDetailsResult>()
        val listener = ProductDetailsResponseListener { billingResult, queried ->
            completer.complete(ProductDetailsResult(billingResult, queried.productDetailsList))
        }
        billingClient.queryProductDetailsAsync(queryParams, listener)
        val result = completer.await()

        // Entries are keyed by detail.productId, so a repeated id overwrites the earlier one.
        if (result.billingResult.responseCode == 0) {
            (result.productDetailsList as List<ProductDetails>).forEach { detail ->
                productDetails[detail.productId] = detail
            }
        }
    }

    suspend fun loadProductPrices(plans: List<SubscriptionPlan>): Map<String, PlayStorePrice> {
        val connected = ensureConnected()
        if (!connected) return emptyMap()

        // Emptied first so the returned prices come only from this call's queries.
        productDetails.clear()
        val map = mutableMapOf<String, PlayStorePrice>()

        // Ids are split by product type and de-duplicated, so two plans sharing a product id cause
        // one lookup.
        val subIds = plans.filter { it.billingPeriod != BillingCycle.LIFETIME }
            .mapNotNull { it.googleProductId }
            .distinct()

        val iapIds = plans.filter { it.billingPeriod == BillingCycle.LIFETIME }
            .mapNotNull { it.googleProductId }
            .distinct()

        if (subIds.isNotEmpty()) {
            queryProductDetails(subIds, "subs")
        }
        if (iapIds.isNotEmpty()) {
            queryProductDetails(iapIds, "inapp")
        }

        // Results are keyed by plan.id, so plans sharing a product each get an entry; plans with
        // no product id, no cached details or no price are left out.
        plans.forEach { plan ->
            val productId = plan.googleProductId ?: return@forEach
            val details = productDetails[productId] ?: return@forEach

            // The branch follows the store's product type, not the plan's billing cycle.
            val priceEntity = if (details.productType == "subs") {
                val offer = details.subscriptionOfferDetails?.firstOrNull { plan.googleBasePlanId == null || it.basePlanId == plan.googleBasePlanId }
                    ?: details.subscriptionOfferDetails?.firstOrNull()
                // Only the first pricing phase of the chosen offer is used.
                val pricing = (offer?.pricingPhases?.pricingPhaseList as List<ProductDetails.PricingPhase>?)?.firstOrNull()
                if (pricing != null) {
                    // Subscription prices carry the offer's token; one-time prices below carry
                    // none.
                    pricing.formattedPrice?.let { PlayStorePrice(details.productId, it, offer?.offerToken) }
                } else {
                    null
                }
            } else {
                details.oneTimePurchaseOfferDetails?.formattedPrice?.let { PlayStorePrice(details.productId, it, null) }
            }

            if (priceEntity != null) {
                map[plan.id] = priceEntity
            }
        }

        return map
    }
}
