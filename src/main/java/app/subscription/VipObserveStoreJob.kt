package app.subscription

suspend fun SubscriptionViewModel.VipObserveStoreJob() {
    // Suspends while collected; every emission is handled as UserSettings.
    settingsRepository.store.upstream.collect(VipStateCollector(this, 2))
}
