/*
 * Suspends collecting profileFlow, passing each account to VipStateCollector kind 1.
 */
package app.subscription

suspend fun SubscriptionViewModel.VipObserveProductsJob() {
    authRepository.profileFlow().collect(VipStateCollector(this, 1))
}
