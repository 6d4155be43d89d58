package app.home

import app.model.AdRequestContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun HomeViewModel.observeState() {
    // Consecutive equal connection states are skipped, so onConnectionStateChanged runs only on an
    // actual change.
    connectionObserver
        .observe()
        .distinctUntilChanged()
        .collect(
            object : FlowCollector<AdRequestContext> {
                override suspend fun emit(value: AdRequestContext) {
                    this@observeState.onConnectionStateChanged(value)
                }
            },
        )
}
