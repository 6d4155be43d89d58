/*
 * Keeps HomeViewModel's UI state in step with the connection, reward, server and settings flows.
 * The function suspends for as long as the combined flow runs, so it needs a coroutine of its own.
 */
package app.home

import app.auth.ServerRepositoryImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * The cast throws ClassCastException when the flow is built if serverRepository is not a
 * ServerRepositoryImpl. Each database emission triggers a fresh getLocalServers read instead of
 * using the emitted value.
 */
internal suspend fun HomeViewModel.launchCollectors() {
    // Emits nothing until all four flows have produced a value, then rebuilds the state whenever
    // any of them emits.
    combine(
        observeConnection.getConnectionFlow(),
        rewardRepository.store.rewardState,
        (serverRepository as ServerRepositoryImpl).database.observeServers().map { serverRepository.getLocalServers() },
        rewardRepository.store.settingsStateFlow,
    ) { connection, profile, servers, settings ->
        selectServerState(connection, profile, servers, settings)
    }.collect(
        object : FlowCollector<HomeUiState> {
            override suspend fun emit(value: HomeUiState) {
                // Replaces the whole state, so a concurrent update made since selectServerState
                // read it is overwritten.
                this@launchCollectors._uiState.value = value
            }
        },
    )
}
