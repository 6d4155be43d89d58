package app.servers

import I3.ServerComparator
import J3.ThenComparator
import N3.CountryGroupSelector
import S3.ServerCategory
import S3.ServerCountryGroup
import S3.ServerFilter
import S3.VpnServer

/** Filters, searches and groups servers by country, and assembles the final [ServersUiState]. */
internal class ServerListFilter(private val owner: ServersViewModel) :
    suspend (Triple<List<VpnServer>, ServerFilter, String>, ServersMetaInputs) -> ServersUiState {

    override suspend fun invoke(
        filterInput: Triple<List<VpnServer>, ServerFilter, String>,
        metaInputs: ServersMetaInputs,
    ): ServersUiState {
        val (rawServers, filter, query) = filterInput
        val filtered = when (filter) {
            ServerFilter.ALL -> rawServers
            ServerFilter.PREMIUM -> rawServers.sortedWith(ServerComparator(8))
            ServerFilter.FREE -> rawServers.filter { it.isFree }
            ServerFilter.MINE -> rawServers.filter { it.requiresUnlock || it.requiresReward }
            ServerFilter.GAMING -> rawServers.filter { ServerCategory.GAMING in it.categories }
            ServerFilter.STREAMING -> rawServers.filter { ServerCategory.STREAMING in it.categories }
        }
        // A blank query, including whitespace only, skips the search. Otherwise it is a
        // case-insensitive substring match on country name, server name or city. A null city never
        // matches.
        val queryFiltered = if (query.isBlank()) filtered else {
            val lowerQuery = query.lowercase()
            filtered.filter {
                it.countryName.lowercase().contains(lowerQuery)
                        || it.name.lowercase().contains(lowerQuery)
                        || (it.city?.lowercase()?.contains(lowerQuery) == true)
            }
        }

        // Codes are uppercased so "us" and "US" share one group. Every group has at least one
        // server, so first() below cannot throw.
        val grouped = queryFiltered.groupBy { it.countryCode.uppercase() }
        val list = ArrayList<ServerCountryGroup>(grouped.size)
        for ((code, list0) in grouped) {
            val sortedList = list0.sortedWith(ThenComparator(ServerComparator(7), 2))
            // The group's display name comes from whichever server sorts first within it.
            val countryName = sortedList.first().countryName
            list.add(ServerCountryGroup(code, countryName, sortedList))
        }
        val sortedCountries = list.sortedWith(compareBy(CountryGroupSelector(2), CountryGroupSelector(3)))
        val selectedServerId = metaInputs.settings.selectedServerId
        // Without explicitly expanded countries, expand the country of the selected server.
        val effectiveExpandedCountries = if (metaInputs.expandedCountries.isEmpty()) {
            // If the selected server was filtered out by the filter or query, no group matches and
            // nothing is expanded.
            val autoExpanded = selectedServerId?.let { serverId ->
                sortedCountries.firstOrNull { g -> g.servers.any { it.id == serverId } }?.countryCode
            }
            if (autoExpanded != null) setOf(autoExpanded) else emptySet()
        } else metaInputs.expandedCountries
        val userState = metaInputs.userState
        return ServersUiState(
            queryFiltered,
            sortedCountries,
            effectiveExpandedCountries,
            filter,
            query,
            userState.points,
            userState.unlockedServerIds,
            selectedServerId,
            metaInputs.pingingServerIds,
            owner.authRepository.isPremium(),
            userState.rewardExpiresAt,
        )
    }
}
