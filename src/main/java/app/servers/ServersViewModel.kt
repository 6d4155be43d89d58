/*
 * Keeps the servers screen state in uiState, exposed read-only as uiStateFlow, beside separate
 * flows for filter, search query, pinging ids and expanded countries. Construction launches three
 * coroutines in viewModelScope, which are cancelled when the view model is cleared. Pinging starts
 * on demand and keeps at most one refresh job active at once. setFilter and toggleCountry write
 * only to their input flows, not to uiState.
 */
package app.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdGate
import app.ads.AdPreloader
import app.auth.AdRewardManager
import app.auth.AnalyticsLogger
import app.auth.AuthRepository
import app.auth.ServerRepositoryImpl
import app.location.ServerStateTracker
import app.location.XrayCoreState
import app.model.ServerFilter
import app.model.VpnServer
import app.data.ServerRepository
import app.prefs.SettingsRepository
import app.work.model.ServerSync
import app.work.model.SessionCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ServersViewModel @Inject constructor(
    internal val serverListSource: ServerRepositoryImpl,
    internal val serverSync: ServerSync,
    internal val serverStateTracker: ServerStateTracker,
    internal val serverPingController: XrayCoreState,
    internal val serverUnlocker: SessionCoordinator,
    internal val serverRepository: ServerRepository,
    internal val settingsRepository: SettingsRepository,
    internal val rewardRepository: AdRewardManager,
    internal val authRepository: AuthRepository,
    internal val analyticsRepository: AnalyticsLogger,
    adsManager: AdPreloader,
    adPolicyEngine: AdGate
) : ViewModel() {

    /**
     * Input flows kept apart from uiState; the setters here write to them and never to uiState
     * directly.
     */
    internal val filterState = MutableStateFlow(ServerFilter.ALL)
    internal val searchQueryState = MutableStateFlow("")
    internal val pingingIdsState = MutableStateFlow<Set<String>>(emptySet())
    internal val expandedCountriesState = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Last ping job launched by pingServers; null until the first one.
     */
    internal var refreshJob: Job? = null

    val uiState = MutableStateFlow(
        ServersUiState(
            servers = emptyList(),
            countryGroups = emptyList(),
            expandedCountryCodes = emptySet(),
            filter = ServerFilter.ALL,
            searchQuery = "",
            rewardEnergy = 0,
            unlockedServerIds = emptySet(),
            selectedServerId = null,
            pingingServerIds = emptySet(),
            hasVipAccess = false,
            premiumUnlockUntil = null
        )
    )

    val uiStateFlow = uiState.asStateFlow()

    init {
        viewModelScope.launch(block = loadServers(this@ServersViewModel))
        viewModelScope.launch { ServerLoadRunner(this@ServersViewModel)(this) }
        viewModelScope.launch { ServerFlowCollector(this@ServersViewModel)(this) }
    }

    internal fun pingServers(servers: List<VpnServer>) {
        // Skips empty lists, an already running ping controller and lists in which no server is
        // unprobed.
        if (servers.isEmpty() || serverPingController.running) return
        if (!serverStateTracker.hasUnprobedServer(servers)) return
        // Only one ping refresh runs at a time.
        val activeRefresh = refreshJob
        // A finished or cancelled job counts as inactive, so a new refresh can start after it.
        if (activeRefresh == null || !activeRefresh.isActive) {
            refreshJob = viewModelScope.launch { ServerPingRunner(this@ServersViewModel, servers)(this) }
        }
    }

    fun setFilter(filter: ServerFilter) {
        filterState.value = filter
    }

    /** Opens or closes a country's group. */
    fun toggleCountry(countryCode: String) {
        // Toggles by membership in the UI state's set: with {DE}, toggling FR gives {DE, FR} and
        // toggling DE gives the empty set.
        val expanded = uiState.value.expandedCountryCodes
        expandedCountriesState.value = if (countryCode in expanded) expanded - countryCode else expanded + countryCode
    }
}
