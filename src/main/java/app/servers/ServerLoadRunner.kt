/*
 * Builds screen state from two combined streams: one of servers, filter and query, and one of
 * reward, settings, profile, pinging ids and expanded countries. Each emission from either stream
 * reruns ServerListFilter, and the results go to a ServersStateCollector built with 0.
 */
package app.servers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/** Combines the server list, filter and search query with user and settings state and publishes the resulting UI state. */
internal class ServerLoadRunner(private val owner: ServersViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val filterInputs = combine(
            owner.serverListSource.observeServers(),
            owner.filterState,
            owner.searchQueryState,
        ) { servers, filter, query -> Triple(servers, filter, query) }

        val metaInputs = combine(
            owner.rewardRepository.store.rewardState,
            owner.settingsRepository.settingsStateFlow,
            owner.authRepository.profileFlow(),
            owner.pingingIdsState,
            owner.expandedCountriesState,
        ) { userState, settings, account, pingingIds, expandedCountries ->
            ServersMetaInputs(userState, settings, account, pingingIds, expandedCountries)
        }

        // combine emits nothing until every source flow has produced at least one value.
        combine(
            filterInputs,
            metaInputs,
            ServerListFilter(owner),
        ).collect(ServersStateCollector(owner, 0))
    }
}
