package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.ads.AdGate
import app.ads.AdPreloader
import app.auth.AdRewardManager
import app.auth.AnalyticsLogger
import app.auth.PreferencesRepository
import app.config.ModuleTag
import app.connect.RetryPolicy
import app.domain.connection.ServerSelector
import app.domain.connection.VpnDisconnector
import app.ipdetect.InstalledAppsProvider
import app.ipdetect.IpAddressProvider
import app.ipdetect.LogRepository
import app.mapping.ServerMapper
import app.model.ConnectionMode
import app.model.ConnectionResult
import app.model.DisconnectedState
import app.model.VpnServer
import app.monitor.ConnectionMonitor
import app.repository.AuthRepository
import app.repository.ServerRepository
import app.selection.ServerScope
import app.work.model.SessionCoordinator
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val observeConnection: VpnDisconnector,
    private val vpnPermissionHelper: ServerMapper,
    private val statsObserver: VpnDisconnector,
    private val connectionController: ServerSelector,
    private val connector: RetryPolicy,
    private val notificationHelper: ServerMapper,
    private val serverRepository: ServerRepository,
    private val settingsRepository: PreferencesRepository,
    private val rewardRepository: AdRewardManager,
    private val authRepository: AuthRepository,
    moduleTag: ModuleTag,
    private val ipAddressProvider: IpAddressProvider,
    private val connectionStatsRecorder: ConnectionMonitor,
    private val eventLogger: SessionCoordinator,
    private val analyticsRepository: AnalyticsLogger,
    private val installedAppsProvider: InstalledAppsProvider,
    private val batteryOptimizationHelper: LogRepository,
    private val adsManager: AdPreloader,
    private val adPolicyEngine: AdGate,
) : ViewModel() {

    /**
     * Starts disconnected, so the UI has a complete state before any collector has emitted.
     */
    private val _uiState = MutableStateFlow(HomeUiState(connectionState = DisconnectedState))
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    private var connectJob: Job? = null
    private var monitorJob: Job? = null
    private var timerJob: Job? = null
    private val packageLabels = mutableMapOf<String, String>()

    /**
     * Each collector runs in its own child of viewModelScope, so one suspending forever doesn't
     * block the others; all are cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch { collectHomeState() }
        viewModelScope.launch { runConnectLoop() }
        viewModelScope.launch { observeServers() }
        viewModelScope.launch { launchCollectors() }
        viewModelScope.launch { refresh() }
        viewModelScope.launch { observeUpdates() }
        viewModelScope.launch { updateStatus() }
        viewModelScope.launch { observeState() }
    }

    private suspend fun onConnectClicked() {
        // Drops any pending connect attempt so two attempts never overlap.
        connectJob?.cancel()
        connectJob = null
        _uiState.update { it.copy(isMeasuringPing = false) }
        val mode = _uiState.value.connectionMode
        // The mode is logged lowercased, e.g. GAMING becomes "gaming".
        analyticsRepository.logFilteredEvent("connect_clicked", mapOf("mode" to mode.name.lowercase()))
        val selectedServer = _uiState.value.selectedServer
        // Stay on the selected server's country unless the mode needs a tag that server lacks.
        val connectionMode = when {
            selectedServer == null -> ServerScope.GLOBAL
            mode.serverTag().let { it == null || it in selectedServer.tags } -> ServerScope.SAME_COUNTRY
            else -> ServerScope.GLOBAL
        }
        // A null target sends connect() down the global-selection path.
        val target = if (connectionMode == ServerScope.SAME_COUNTRY) selectedServer else null
        connect(connectionMode, target, mode)
    }

    private suspend fun loadInstalledApps() {
        // Loads only once per ViewModel; an empty result leaves the map empty, so the next call
        // tries again.
        if (packageLabels.isNotEmpty()) return
        withContext(Dispatchers.IO) {
            loadInstalledAppList(this@HomeViewModel)
        }.forEach { app ->
            packageLabels[app.getPackageName] = app.label
        }
    }

    /**
     * A failure with no message falls back to the "connect_failed" key; AUTO never reports a
     * fallback.
     */
    private fun onConnectResult(result: ConnectionResult, mode: ConnectionMode) {
        if (!result.success) {
            _uiState.update { it.copy(message = result.message ?: "connect_failed") }
            return
        }
        if (result.modeFallback) {
            when (mode) {
                ConnectionMode.AUTO -> {}
                ConnectionMode.GAMING -> _uiState.update { it.copy(message = "mode_fallback_gaming") }
                ConnectionMode.STREAMING -> _uiState.update { it.copy(message = "mode_fallback_streaming") }
            }
        }
    }

    private suspend fun connect(
        connectionMode: ServerScope,
        selectedServer: VpnServer?,
        userMode: ConnectionMode,
    ) {
        // The failover flag is cleared in finally, so it resets on failure, exception or
        // cancellation.
        _uiState.update { it.copy(isFailoverInProgress = true) }
        try {
            // Only a global request with no target uses the connector's selector; every other case
            // goes to connectionController.
            val result = if (connectionMode == ServerScope.GLOBAL && selectedServer == null) {
                connector.serverSelector.selectAndConnect(ServerScope.GLOBAL, null)
            } else {
                connectionController.selectAndConnect(connectionMode, selectedServer)
            }
            onConnectResult(result, userMode)
        } finally {
            _uiState.update { it.copy(isFailoverInProgress = false) }
        }
    }

}
