package app.servers

import app.model.ServerFilter
import app.model.ServerCountryGroup
import app.model.VpnServer

/**
 * Snapshot for the servers screen; ServersContent reads filter and passes the whole state to
 * serverItems.
 */
data class ServersUiState(
    val servers: List<VpnServer>,
    val countryGroups: List<ServerCountryGroup>,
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
