/*
 * Holds the home screen's state in one MutableStateFlow, exposed read-only as uiState, and starts
 * its background coroutines in viewModelScope on creation. A connect request picks a server scope
 * from the current mode and selected server and runs in connectJob. Failures and mode fallbacks
 * come back as message keys in the state. The wasConnected and userDisconnect flags are set by
 * startMonitoring, connect and disconnect, and startAutoRetry reads them to decide whether a
 * dropped connection is connected again. Several steps are handed to helper objects built with
 * this ViewModel.
 */
package app.home

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.ads.AdGate
import app.ads.AdPreloader
import app.auth.AdRewardManager
import app.auth.AnalyticsLogger
import app.auth.PreferencesRepository
import app.connect.SmartConnect
import app.domain.connection.ServerSelector
import app.domain.connection.VpnDisconnector
import app.ipdetect.InstalledAppsProvider
import app.ipdetect.IpAddressProvider
import app.ipdetect.BatteryOptimizationHelper
import app.mapper.VpnConnectorHolder
import app.model.AdPlacement
import app.model.ConnectedState
import app.model.ConnectionMode
import app.model.ConnectionResult
import app.model.ConnectionState
import app.model.SplitTunnelMode
import app.model.DisconnectedState
import app.model.TrafficSnapshot
import app.model.UserRewardState
import app.model.VpnServer
import app.monitor.ConnectionMonitor
import app.auth.AuthRepository
import app.data.ServerRepository
import app.selection.ServerScope
import app.location.ServerPingProbe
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
    internal val observeConnection: VpnDisconnector,
    internal val trafficSource: VpnConnectorHolder,
    internal val vpnDisconnector: VpnDisconnector,
    internal val serverSelector: ServerSelector,
    internal val smartConnect: SmartConnect,
    internal val notificationHelper: VpnConnectorHolder,
    internal val serverRepository: ServerRepository,
    internal val settingsRepository: PreferencesRepository,
    internal val rewardRepository: AdRewardManager,
    internal val authRepository: AuthRepository,
    internal val ipAddressProvider: IpAddressProvider,
    internal val connectionStatsRecorder: ConnectionMonitor,
    internal val serverPingProbe: ServerPingProbe,
    internal val analyticsRepository: AnalyticsLogger,
    internal val installedAppsProvider: InstalledAppsProvider,
    internal val batteryOptimizationHelper: BatteryOptimizationHelper,
    internal val adsManager: AdPreloader,
    internal val adPolicyEngine: AdGate,
) : ViewModel() {

    /**
     * The screen starts disconnected, with no selected server, AUTO mode, split tunnelling OFF and
     * an empty list.
     */
    internal val _uiState = MutableStateFlow(
        HomeUiState(DisconnectedState, null, ConnectionMode.AUTO, "\u2014", TrafficSnapshot(), UserRewardState(), false, false, false, SplitTunnelMode.OFF, emptyList(), null),
    )
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * A new onConnectClicked cancels the previous connect before launching its own, so clicks
     * don't stack.
     */
    internal var connectJob: Job? = null
    internal var monitorJob: Job? = null
    private var timerJob: Job? = null
    /**
     * Package name to label, filled once by loadInstalledApps; a non-empty map counts as already
     * loaded.
     */
    internal val packageLabels = mutableMapOf<String, String>()

    /**
     * Each task runs in its own coroutine, so a long-running collector does not hold up the
     * others; viewModelScope cancels them all when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch { loadAdsWhenAllowed() }
        viewModelScope.launch { refreshServers() }
        viewModelScope.launch { observeTraffic() }
        viewModelScope.launch { launchCollectors() }
        viewModelScope.launch { fetchPublicIp() }
        viewModelScope.launch { observeSelectedServer() }
        viewModelScope.launch { updateStatus() }
        viewModelScope.launch { observeState() }
    }

    /**
     * The scope follows the mode's server tag. With AUTO, whose tag is null, the selected server
     * is kept (SAME_COUNTRY). A mode whose tag that server lacks, or a missing selection, gives
     * GLOBAL with no target.
     */
    suspend fun onConnectClicked() {
        connectJob?.cancel()
        connectJob = null
        _uiState.update { it.copy(isMeasuringPing = false) }
        val mode = _uiState.value.connectionMode
        analyticsRepository.logEvent("connect_clicked", mapOf("mode" to mode.name.lowercase()))
        val selectedServer = _uiState.value.selectedServer
        // Stay on the selected server's country unless the mode needs a tag that server lacks.
        val connectionMode = when {
            selectedServer == null -> ServerScope.GLOBAL
            mode.serverTag().let { it == null || it in selectedServer.tags } -> ServerScope.SAME_COUNTRY
            else -> ServerScope.GLOBAL
        }
        val target = if (connectionMode == ServerScope.SAME_COUNTRY) selectedServer else null
        connectJob = viewModelScope.launch { connect(connectionMode, target, mode) }
        // Joining makes the caller suspend until this connect ends; if a later click cancels it,
        // the join returns at that point.
        connectJob?.join()
    }

    /**
     * The load runs on the IO dispatcher, and the map is filled back on the caller's context. A
     * repeated package name keeps the last label, and an empty result leaves the map empty, so the
     * next call loads again.
     */
    suspend fun loadInstalledApps() {
        if (packageLabels.isNotEmpty()) return
        withContext(Dispatchers.IO) {
            installedAppsProvider.loadInstalledApps()
        }.forEach { app ->
            packageLabels[app.packageName] = app.label
        }
    }

    /**
     * A failure shows the result's own message or the "connect_failed" key. On success, only a
     * fallback in GAMING or STREAMING sets a message; otherwise the current message is left as it
     * is.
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

    internal suspend fun connect(
        connectionMode: ServerScope,
        selectedServer: VpnServer?,
        userMode: ConnectionMode,
    ) {
        // The flag is cleared in finally, so it also drops back when the connect fails or is
        // cancelled.
        _uiState.update { it.copy(isFailoverInProgress = true) }
        userDisconnect = true
        try {
            // Only a global request with no target uses the connector's selector; every other case
            // goes to serverSelector.
            val result = if (connectionMode == ServerScope.GLOBAL && selectedServer == null) {
                smartConnect.serverSelector.selectAndConnect(ServerScope.GLOBAL, null)
            } else {
                serverSelector.selectAndConnect(connectionMode, selectedServer)
            }
            onConnectResult(result, userMode)
        } finally {
            _uiState.update { it.copy(isFailoverInProgress = false) }
        }
    }

    /** The error snackbar's retry; a new one cancels the one before. */
    var retryJob: Job? = null
    /**
     * Set by startMonitoring, cleared by startAutoRetry, so one drop triggers at most one
     * reconnect until monitoring starts again.
     */
    private var wasConnected = false
    /**
     * True after connect or disconnect, false once monitoring starts, so only a drop during
     * monitoring counts as unrequested.
     */
    private var userDisconnect = false

    internal suspend fun loadAdsWhenAllowed() = LoadAdsWhenAllowedJob(this).invoke(viewModelScope)

    internal suspend fun updateStatus() = StatusUpdater(this).invoke(viewModelScope)

    internal suspend fun onConnectionStateChanged(state: ConnectionState) = HomeEventCollector(this, 4).handleState(state)

    /**
     * The flags are set before the retry loop starts, so a drop from here on is read as not asked
     * for by the user.
     */
    internal suspend fun startMonitoring() {
        wasConnected = true
        userDisconnect = false
        RetryLoop(this).invoke(viewModelScope)
    }

    /** A connection that was up and dropped without the user's disconnect is connected again, if auto-reconnect is on. */
    internal suspend fun startAutoRetry() {
        // After startMonitoring and then a drop: wasConnected is true and userDisconnect false, so
        // it counts as dropped. After disconnect(), userDisconnect is true, so no reconnect
        // happens.
        val dropped = wasConnected && !userDisconnect
        wasConnected = false
        if (dropped && settingsRepository.readPreferences().autoReconnect) startConnect()
    }

    /**
     * Going through onConnectClicked reuses the current mode and selection and cancels any pending
     * connect.
     */
    internal suspend fun startConnect() = onConnectClicked()

    /** Moves a live connection to [server]; without one, a new selection only waits for the next connect. */
    internal suspend fun connectToServer(server: VpnServer) {
        val state = _uiState.value.connectionState
        // Picking the server already connected does nothing.
        if (state is ConnectedState && state.server.id != server.id) {
            connect(ServerScope.SAME_COUNTRY, server, _uiState.value.connectionMode)
        }
    }

    fun disconnect() {
        // The flag is set before the disconnect coroutine starts, so the resulting drop is not
        // retried.
        userDisconnect = true
        viewModelScope.launch { vpnDisconnector() }
    }

    fun setConnectionMode(mode: ConnectionMode) {
        viewModelScope.launch(block = ModeChangeLogger(this, mode))
    }

    suspend fun retryConnection(retry: Boolean) = ConnectRetry(this, retry).invoke(viewModelScope)

    /**
     * After a connect: the app-open ad if the ad policy allows one (its time is then stored), and
     * the battery hint while the app is not exempt from battery optimisation.
     */
    suspend fun onConnected(activity: Activity) {
        // The timestamp is stored only when showAd reports that the ad was shown.
        if (adsManager.showAd(activity, AdPlacement.APP_OPEN, _uiState.value.connectionState)) {
            TimestampUpdater(this).invoke(viewModelScope)
        }
        if (!batteryOptimizationHelper.isIgnoringBatteryOptimizations(activity)) {
            _uiState.update { it.copy(message = "battery_optimization_recommended") }
        }
    }

    suspend fun loadServers() = refreshServers()
}
