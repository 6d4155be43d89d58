/*
 * Feeds the selected server id from the reward repository's settings into a HomeEventCollector
 * with label 3 for this view model, suspending for as long as the settings flow emits.
 */
package app.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun HomeViewModel.observeSelectedServer() {
    // distinctUntilChanged drops an id equal to the one just before it. A null id changes nothing.
    rewardRepository.store.settingsStateFlow.map { it.selectedServerId }
        .distinctUntilChanged()
        .collect(
            object : FlowCollector<String?> {
                override suspend fun emit(value: String?) {
                    value?.let {
                        // Each id gets a collector instance of its own.
                        HomeEventCollector(this@observeSelectedServer, 3).emit(value)
                    }
                }
            },
        )
}
