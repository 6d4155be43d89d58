/*
 * Fetches store prices for the plans already in the UI state and keeps each one's formatted price;
 * with no plans, billing is never queried.
 */
package app.subscription

import kotlinx.coroutines.flow.update

suspend fun SubscriptionViewModel.productDetailsLoader() {
    val plans = uiStateFlow.value.plans
    if (plans.isEmpty()) return
    val prices = billingRepository.billingManager.loadProductPrices(plans)
    uiStateFlow.update { current ->
        current.copy(
            storePrices = prices.mapValues { (_, product) -> product.formattedPrice },
        )
    }
}
