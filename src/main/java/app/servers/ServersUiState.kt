package app.servers

import app.model.ServerFilter
import app.model.Server

/**
 * Snapshot for the servers screen; ServerListContent reads filter and passes the whole state to
 * serverItems.
 */
data class ServersUiState(
    val servers: List<Server>,
    val countryGroups: List<CountryServerGroup>,
    val expandedCountryCodes: Set<String>,
    val filter: ServerFilter,
    val searchQuery: String,
    val rewardEnergy: Int,
    val unlockedServerIds: Set<String>,
    val selectedServerId: String?,
    val pingingServerIds: Set<String>,
    val hasVipAccess: Boolean,
    val premiumUnlockUntil: Long?
)
