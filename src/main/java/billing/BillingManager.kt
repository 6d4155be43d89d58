package billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.model.BillingCycle
import app.model.SubscriptionPlan
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzbe
import com.google.android.gms.internal.play_billing.zzco
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import listeners.PurchasesUpdatedHandler
import n.l

/**
 * Holds one billing client for the app, a readiness flag, the continuation of the purchase flow in
 * progress, and a cache of product details keyed by product id.
 */
class BillingManager(context: Context) {
    val billingClient: q2.b_2

    val ready: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val readyFlow: StateFlow<Boolean> = ready.asStateFlow()
    /**
     * Set just before a purchase flow launches. It is cleared again when the launch returns a
     * non-zero code, because that failure is resumed right there.
     */
    var flowCallback: PurchaseCallback? = null
    /**
     * loadProductPrices empties this cache, and launchPurchaseFlow fills it on a miss.
     */
    val productDetails = mutableMapOf<String, q2.l_2>()

    init {
        val listener = PurchasesUpdatedHandler(this, 1)
        val builder = q2.a_2(context)
        builder.c = listener
        builder.b = m3.E_2(21)
        if (builder.c == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        if (builder.b == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        val pendingPurchases = builder.b as m3.E_2
        val purchasesListener = builder.c as PurchasesUpdatedHandler?
        this.billingClient = if (purchasesListener != null) {
            if (builder.a()) {
                q2.w_2(pendingPurchases, context, purchasesListener)
            } else {
                q2.b_2(pendingPurchases, context, purchasesListener)
            }
        } else {
            if (builder.a()) q2.w_2(pendingPurchases, context) else q2.b_2(pendingPurchases, context)
        }
    }

    fun acknowledgePurchase(purchase: Purchase) {
        // Pending and already acknowledged purchases are skipped, so repeated calls are harmless.
        // The completion callback is empty, so the caller never learns the outcome.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val token = purchase.purchaseToken
                ?: throw IllegalArgumentException("Purchase token must be set")
            val params = V4.y_2(1)
            params.b = token
            billingClient.a(params) { }
        }
    }

    /**
     * Returns at once when the client is ready. Otherwise it suspends until the continuation
     * passed with the connection request is resumed.
     */
    suspend fun ensureConnected(): Boolean {
        if (billingClient.b()) return true
        return suspendCancellableCoroutine { continuation ->
            billingClient.e(m2.b_2(1, this, continuation))
        }
    }

    suspend fun launchPurchaseFlow(activity: Activity, plan: SubscriptionPlan): BillingOutcome {
        val connected = ensureConnected()
        if (!connected) return Failure("vip_billing_not_ready")

        val productId = plan.googleProductId
            ?: return Failure("vip_billing_product_missing")

        // Lifetime plans are one-time products and every other cycle is a subscription. The same
        // split is used in loadProductPrices.
        val pbType = if (plan.billingPeriod == BillingCycle.LIFETIME) "inapp" else "subs"
        var details = productDetails[productId]
        // On a miss only this product is queried. A failed query leaves the cache unchanged, so
        // the method returns product missing.
        if (details == null) {
            queryProductDetails(listOf(productId), pbType)
            details = productDetails[productId]
        }

        val productDetailsParam = details
            ?: return Failure("vip_billing_product_missing")

        // Subscriptions need an offer: the one for the plan's base plan, else the first one
        val offer = if (pbType == "subs") {
            productDetailsParam.h
                ?.firstOrNull { plan.googleBasePlanId == null || it.a == plan.googleBasePlanId }
                ?: productDetailsParam.h?.firstOrNull()
                ?: return Failure("vip_billing_product_missing")
        } else {
            null
        }

        val flowParamsBuilder = m2.b_2(9)
        flowParamsBuilder.d = m3.E_2(19)
        val paramsBuilder = m2.d_2()
        paramsBuilder.b = productDetailsParam
        // The one-time offer token is set first. For subscriptions the chosen offer's token then
        // overrides it.
        val oneTimeOffer = productDetailsParam.a()
        if (oneTimeOffer != null) {
            val oneTimeToken = oneTimeOffer.b
            if (oneTimeToken != null) {
                paramsBuilder.c = oneTimeToken
            }
        }
        if (offer != null) {
            val offerToken = offer.b
            // An empty subscription offer token throws rather than returning a Failure.
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            paramsBuilder.c = offerToken
        }
        zzbe.zzc(paramsBuilder.b as q2.l_2, "ProductDetails is required for constructing ProductDetailsParams.")
        if ((paramsBuilder.b as q2.l_2).h != null) {
            zzbe.zzc(
                paramsBuilder.c as String?,
                "offerToken is required for constructing ProductDetailsParams for subscriptions."
            )
        }
        flowParamsBuilder.c = ArrayList(listOf(q2.d_2(paramsBuilder)))
        val flowParams = flowParamsBuilder.m()

        // The callback is stored before launching so a result delivered during the launch finds
        // it. When the code is zero, the continuation is left for flowCallback to resume.
        return suspendCancellableCoroutine { continuation ->
            flowCallback = PurchaseCallback(continuation, 0)
            val result = billingClient.c(activity, flowParams)
            if (result.a != 0) {
                flowCallback = null
                // Map the billing response code to an error key
                val error = if (result.a == -1) {
                    "vip_billing_not_ready"
                } else if (result.a == 2) {
                    "vip_billing_not_ready"
                } else if (result.a == 3) {
                    "vip_billing_not_ready"
                } else if (result.a == 4 || result.a == 5) {
                    "vip_billing_product_missing"
                } else {
                    "vip_billing_failed"
                }
                continuation.resume(Failure(error))
            }
        }
    }

    suspend fun queryPurchases(): List<Purchase> {
        val connected = ensureConnected()
        if (!connected) return emptyList()

        val subsParams = V4.y_2(2)
        subsParams.b = "subs"
        val subs = billingClient.l(V1.a_2(subsParams)).b as List<Purchase>
        val iapParams = V4.y_2(2)
        iapParams.b = "inapp"
        val iap = billingClient.l(V1.a_2(iapParams)).b as List<Purchase>

        // One-time purchases come first, then subscriptions.
        val purchases = iap + subs

        // Pending purchases are dropped, and the rest are acknowledged without waiting for the
        // result.
        val active = purchases.filter { it.purchaseState != Purchase.PurchaseState.PENDING }
        active.forEach { acknowledgePurchase(it) }
        return active
    }

    /**
     * Throws on an empty list, on "first_party", or on mixed types. A non-zero response stores
     * nothing and does not throw.
     */
    suspend fun queryProductDetails(productIds: List<String>, type: String) {
        val paramsBuilder = o1.a_2()
        val queryProducts = productIds.map { productId ->
            val productBuilder = m2.j_2(9, false)
            productBuilder.c = productId
            productBuilder.d = type
            if ("first_party" == type) {
                throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
            }
            if (productBuilder.c == null) {
                throw IllegalArgumentException("Product id must be provided.")
            }
            if (productBuilder.d == null) {
                throw IllegalArgumentException("Product type must be provided.")
            }
            q2.o_2(productBuilder)
        }
        if (queryProducts.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        // Play Pass subscriptions may be mixed with any other product type
        val productTypes = HashSet<Any?>()
        for (product in queryProducts) {
            if ("play_pass_subs" != product.b) {
                productTypes.add(product.b)
            }
        }
        // For example, ["subs", "inapp"] throws, while ["subs", "play_pass_subs"] passes.
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        paramsBuilder.b = zzco.zzk(queryProducts)
        if (paramsBuilder.b == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val queryParams = n.X_2()
        queryParams.b = paramsBuilder.b as zzco

        val completer = CompletableDeferred<q2.m_2>()
        val listener = o1.a_2()
        listener.b = completer
        billingClient.d(queryParams, listener)
        // Suspends until the listener completes the deferred; there is no timeout here.
        val result = completer.await()

        // Entries are keyed by detail.c, so a repeated id overwrites the earlier one.
        if (result.a.a == 0) {
            (result.b as List<q2.l_2>).forEach { detail ->
                productDetails[detail.c] = detail
            }
        }
    }

    /**
     * Returns prices keyed by plan.id. Plans without a product id, details or a price are left
     * out.
     */
    suspend fun loadProductPrices(plans: List<SubscriptionPlan>): Map<String, PlayStorePrice> {
        val connected = ensureConnected()
        if (!connected) return emptyMap()

        // Cleared first so details from earlier calls don't survive a failed query.
        productDetails.clear()
        val map = mutableMapOf<String, PlayStorePrice>()

        val subIds = plans.filter { it.billingPeriod != BillingCycle.LIFETIME }
            .mapNotNull { it.googleProductId }
            .distinct()

        val iapIds = plans.filter { it.billingPeriod == BillingCycle.LIFETIME }
            .mapNotNull { it.googleProductId }
            .distinct()

        // Queried separately because one query cannot mix product types.
        if (subIds.isNotEmpty()) {
            queryProductDetails(subIds, "subs")
        }
        if (iapIds.isNotEmpty()) {
            queryProductDetails(iapIds, "inapp")
        }

        plans.forEach { plan ->
            val productId = plan.googleProductId ?: return@forEach
            val details = productDetails[productId] ?: return@forEach

            // A subscription takes the first pricing entry of the chosen offer and keeps that
            // offer's token. A one-time product has no token.
            val priceEntity = if (details.d == "subs") {
                val offer = details.h?.firstOrNull { plan.googleBasePlanId == null || it.a == plan.googleBasePlanId }
                    ?: details.h?.firstOrNull()
                val pricing = (offer?.c?.b as ArrayList<q2.j_2>?)?.firstOrNull()
                if (pricing != null) {
                    pricing.a?.let { PlayStorePrice(details.c, it, offer?.b) }
                } else {
                    null
                }
            } else {
                details.a()?.a?.let { PlayStorePrice(details.c, it, null) }
            }

            if (priceEntity != null) {
                map[plan.id] = priceEntity
            }
        }

        return map
    }
}
