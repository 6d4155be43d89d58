/*
 * Turns a server list, a filter choice and a search query into a ServersUiState. The filter
 * narrows the list first, then a case-insensitive substring search runs, then servers are grouped
 * by country code and the groups are sorted by country name. The meta inputs supply the selected
 * server, expansion state, reward data and pinging ids. The premium flag is read from the owner's
 * auth repository on each call.
 */
package app.servers

import app.model.ServerCountryGroup
import app.model.ServerFilter
import app.model.VpnServer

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
            ServerFilter.PREMIUM -> rawServers.filter { it.isPremium }
            ServerFilter.FREE -> rawServers.filter { it.isFree }
            ServerFilter.MINE -> rawServers.filter { it.isRewarded || it.isPremium }
            ServerFilter.GAMING -> rawServers.filter { "gaming" in it.tags }
            ServerFilter.STREAMING -> rawServers.filter { "streaming" in it.tags }
        }
        // A blank or whitespace-only query skips the search. Otherwise a match in country name,
        // server name or city keeps the server, and a null city never matches.
        val queryFiltered = if (query.isBlank()) filtered else {
            val lowerQuery = query.lowercase()
            filtered.filter {
                it.countryName.lowercase().contains(lowerQuery)
                        || it.name.lowercase().contains(lowerQuery)
                        || (it.city?.lowercase()?.contains(lowerQuery) == true)
            }
        }

        // Upper-casing merges codes such as "de" and "DE" into one group. Every group is
        // non-empty, so first() below cannot throw.
        val grouped = queryFiltered.groupBy { it.countryCode.uppercase() }
        val list = ArrayList<ServerCountryGroup>(grouped.size)
        for ((code, countryServers) in grouped) {
            // Servers with a ping come first in ascending order and unpinged ones go last, with
            // ties broken by name; pings 40, null and 12 sort as 12, 40, null.
            val sortedList = countryServers.sortedWith(compareBy<VpnServer, Int?>(nullsLast()) { it.ping }.thenBy { it.name })
            val countryName = sortedList.first().countryName
            list.add(ServerCountryGroup(code, countryName, sortedList))
        }
        val sortedCountries = list.sortedWith(compareBy { it.countryName })
        val selectedServerId = metaInputs.settings.selectedServerId
        // Without explicitly expanded countries, expand the country of the selected server.
        val effectiveExpandedCountries = if (metaInputs.expandedCountries.isEmpty()) {
            // If filtering or search removed the selected server, no country is auto-expanded.
            val autoExpanded = selectedServerId?.let { serverId ->
                sortedCountries.firstOrNull { g -> g.servers.any { it.id == serverId } }?.countryCode
            }
            if (autoExpanded != null) setOf(autoExpanded) else emptySet()
        } else metaInputs.expandedCountries
        val userState = metaInputs.reward
        return ServersUiState(
            queryFiltered,
            sortedCountries,
            effectiveExpandedCountries,
            filter,
            query,
            userState.energy,
            userState.unlockedServerIds,
            selectedServerId,
            metaInputs.pingingIds,
            owner.authRepository.isPremium(),
            userState.premiumServerUnlockUntil,
        )
    }
}
