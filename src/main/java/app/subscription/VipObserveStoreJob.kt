/*
 * Collects settingsStateFlow into VipStateCollector kind 2, which may reload the catalog.
 */
package app.subscription

suspend fun SubscriptionViewModel.VipObserveStoreJob() {
    settingsRepository.preferencesManager.settingsStateFlow.collect(VipStateCollector(this, 2))
}
