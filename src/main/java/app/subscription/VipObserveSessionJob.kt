/*
 * Collects purchaseFlow into VipStateCollector kind 0, read as billing readiness.
 */
package app.subscription

suspend fun SubscriptionViewModel.VipObserveSessionJob() {
    billingRepository.purchaseFlow.collect(VipStateCollector(this, 0))
}
