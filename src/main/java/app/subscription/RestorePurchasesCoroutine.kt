package app.subscription

import kotlinx.coroutines.flow.update

/**
 * Restores purchases by matching the plans in the current state against billing: an entitlement
 * yields a success key, no entitlement yields the restore-empty error, and a failure yields its
 * message or a fallback key.
 */
suspend fun SubscriptionViewModel.restorePurchasesCoroutine() {
    uiStateFlow.update { current -> current.copy(isRestoring = true, errorKey = null, successKey = null) }
    val plans = uiStateFlow.value.plans
    val result = billingRepository.matchPurchases(plans, PurchaseHandler(this))
    result.onSuccess { hasEntitlement ->
        uiStateFlow.update { current ->
            current.copy(
                isRestoring = false,
                account = authRepository.getCachedProfile() ?: current.account,
                errorKey = if (hasEntitlement) null else "vip_restore_empty",
                successKey = if (hasEntitlement) "vip_restore_success" else null,
            )
        }
    }
    result.onFailure { error ->
        uiStateFlow.update { current ->
            current.copy(isRestoring = false, errorKey = error.message ?: "vip_billing_failed")
        }
    }
}
