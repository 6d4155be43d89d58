/*
 * Runs one purchase and records its outcome in the UI state: it first marks a purchase as in
 * progress and clears old messages, then launches the billing flow. A cancel or a billing failure
 * stores an error key, while a billing success is checked through authRepository using the plan's
 * product id and a product type taken from its billing period.
 */
package app.subscription

import android.app.Activity
import app.model.BillingCycle
import app.model.SubscriptionPlan
import billing.BillingFailure
import billing.BillingSuccess
import billing.PurchaseCanceled
import kotlinx.coroutines.flow.update

suspend fun SubscriptionViewModel.purchaseCoroutine(
    activity: Activity,
    purchase: SubscriptionPlan,
) {
    uiStateFlow.update { current ->
        current.copy(isPurchasing = true, errorKey = null, successKey = null)
    }
    when (val result = billingRepository.billingManager.launchPurchaseFlow(activity, purchase)) {
        PurchaseCanceled ->
            uiStateFlow.update { current ->
                current.copy(isPurchasing = false, errorKey = "vip_billing_cancelled")
            }

        is BillingSuccess -> {
            val productId = purchase.googleProductId
            // Without a product id nothing can be checked, so the flow stops here with an error
            // key even though the billing flow itself succeeded.
            if (productId == null) {
                uiStateFlow.update { current ->
                    current.copy(isPurchasing = false, errorKey = "vip_billing_product_missing")
                }
                return
            }
            // LIFETIME plans are checked as one-time "inapp" products; every other period is
            // checked as "subs".
            val type =
                when (purchase.billingPeriod) {
                    BillingCycle.LIFETIME -> "inapp"
                    else -> "subs"
                }
            val verification =
                authRepository.verifyPlayPurchase(
                    purchaseToken = result.purchase.purchaseToken,
                    productId = productId,
                    type = type,
                )
            if (verification.isSuccess) {
                uiStateFlow.update { current ->
                    // The verified plan shows at once: the account flow only speaks on sign-in changes.
                    current.copy(
                        isPurchasing = false,
                        successKey = "vip_purchase_success",
                        account = authRepository.getCachedProfile() ?: current.account,
                    )
                }
            }
            // Set when the check carries an exception; its message becomes the error key as it
            // stands, so an exception with no message leaves errorKey null.
            verification.exceptionOrNull()?.let { error ->
                uiStateFlow.update { current ->
                    current.copy(isPurchasing = false, errorKey = error.message)
                }
            }
        }

        is BillingFailure ->
            uiStateFlow.update { current ->
                current.copy(isPurchasing = false, errorKey = result.errorKey)
            }
    }
}
