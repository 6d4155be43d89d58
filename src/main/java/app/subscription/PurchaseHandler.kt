/*
 * Checks a Play purchase token through the view model's authRepository and returns its Result.
 */
package app.subscription

import app.model.BillingCycle
import app.model.SubscriptionPlan

/** Verifies a restored purchase's token for its plan, typed as the purchase flow types it. */
class PurchaseHandler(private val viewModel: SubscriptionViewModel) : suspend (String, SubscriptionPlan) -> Result<*> {
    /**
     * Lifetime plans are sent as "inapp", all others as "subs". A null googleProductId throws
     * before any request.
     */
    override suspend fun invoke(purchaseToken: String, plan: SubscriptionPlan): Result<*> =
        viewModel.authRepository.verifyPlayPurchase(
            purchaseToken = purchaseToken,
            productId = plan.googleProductId!!,
            type = if (plan.billingPeriod == BillingCycle.LIFETIME) "inapp" else "subs",
        )
}
