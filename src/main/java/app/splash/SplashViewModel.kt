/*
 * Runs the splash startup sequence once, when the view model is created, and publishes each
 * outcome as a fresh SplashUiState through the state flow. startLoad first settles connectivity
 * and, when online, refreshes servers through checkConnectivity. It then reads the cached config
 * and stops at the first state that applies: no internet with no local servers, maintenance,
 * blocked version, version below minimum, or no servers. If none applies, it schedules periodic
 * sync work and signals navigation home. A parallel 350 ms delay is awaited before any state after
 * loading is published.
 */
package app.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AnalyticsLogger
import app.billing.WorkScheduler
import app.data.ConfigRepository
import app.data.ServerRepository
import app.ipdetect.AppUpdateChecker
import app.ipdetect.NetworkUtils
import app.ui2.logEventWithoutParams
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.fenrevio.app.data.worker.ConfigSyncWorker
import com.fenrevio.app.data.worker.ServerSyncWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * SplashViewModel - the first health and configuration check, and background sync.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val serverRefresher: ServerRepository,
    private val configRepository: ConfigRepository,
    private val serverRepository: ServerRepository,
    private val networkUtils: NetworkUtils,
    private val versionChecker: AppUpdateChecker,
    private val analyticsRepository: AnalyticsLogger,
    private val workScheduler: WorkScheduler,
) : ViewModel() {

    /**
     * Each step replaces the whole state with a new SplashUiState rather than copying, so no flag
     * from an earlier state carries over.
     */
    private val _uiState = MutableStateFlow(SplashUiState())
    /** Writable so a retry can show the loading state again before it reloads. */
    val uiState: MutableStateFlow<SplashUiState> = _uiState

    /**
     * Holds the load started in init; it runs in viewModelScope and is cancelled with it.
     */
    var loadJob: Job? = null

    init {
        loadJob = viewModelScope.launch { startLoad() }
    }

    suspend fun startLoad() {
        analyticsRepository.logEventWithoutParams("app_open")

        coroutineScope {
            // Runs alongside the network checks so the splash stays up at least 350 ms: if the
            // checks take 100 ms the state appears at about 350 ms, if they take 2 s there is no
            // extra wait.
            val minimumSplashTime = async { delay(350) }

            // With cached servers a quick usability check is enough, since the app can fall back
            // to them; without any it waits through awaitConnected, up to 12 s.
            val hasLocalServers = serverRepository.getLocalServers().isNotEmpty()
            val isOnline = if (hasLocalServers) {
                networkUtils.isNetworkUsable()
            } else {
                networkUtils.awaitConnected(timeoutMs = 12_000L, minStabilizeMs = 350L)
            }

            // No connection and no local servers
            if (!isOnline && !hasLocalServers) {
                minimumSplashTime.await()
                _uiState.value = SplashUiState(
                    isLoading = false,
                    errorKey = "no_internet"
                )
                return@coroutineScope
            }

            val isNetworkAccessible = if (isOnline) {
                // A first launch with no local servers gets the longer, retrying refresh.
                checkConnectivity(firstLaunchAttempt = !hasLocalServers)
            } else {
                false
            }

            minimumSplashTime.await()

            // Maintenance mode check
            val config = configRepository.getCachedConfig()
            if (config.maintenanceMode) {
                _uiState.value = SplashUiState(
                    isLoading = false,
                    maintenanceMode = true,
                    maintenanceMessage = config.maintenanceMessage
                )
                return@coroutineScope
            }

            // Blocked version check
            if (config.blockedVersions.isNotEmpty()) {
                val currentVersion = versionChecker.getCurrentVersion()
                config.blockedVersions.forEach { blocked ->
                    if (blocked.isNotBlank() && AppUpdateChecker.compareVersions(currentVersion, blocked.trim()) == 0) {
                        _uiState.value = SplashUiState(
                            isLoading = false,
                            versionBlocked = true,
                            blockedMessage = config.blockedMessage,
                            playStoreUrl = config.playStoreUrl
                        )
                        return@coroutineScope
                    }
                }
            }

            // Minimum version check
            val minVersion = config.minAppVersion
            // A negative comparison means the installed version sorts before minAppVersion, for
            // example 1.1 against 1.2.
            if (AppUpdateChecker.compareVersions(versionChecker.getCurrentVersion(), minVersion) < 0) {
                _uiState.value = SplashUiState(
                    isLoading = false,
                    updateRequired = true,
                    playStoreUrl = config.playStoreUrl
                )
                return@coroutineScope
            }

            // Read again because checkConnectivity may have filled the list during this load.
            val servers = serverRepository.getLocalServers()
            if (servers.isEmpty()) {
                _uiState.value = SplashUiState(
                    isLoading = false,
                    errorKey = if (isOnline) "splash_load_failed" else "no_internet"
                )
                return@coroutineScope
            }

            val serverSyncWork = PeriodicWorkRequestBuilder<ServerSyncWorker>(6, TimeUnit.HOURS).build()
            val configSyncWork = PeriodicWorkRequestBuilder<ConfigSyncWorker>(12, TimeUnit.HOURS).build()
            val workManager = WorkManager.getInstance(workScheduler.context)
            // KEEP leaves an existing schedule with the same name untouched, so each app launch
            // does not restart the 6 h and 12 h periods.
            workManager.enqueueUniquePeriodicWork("server_sync", ExistingPeriodicWorkPolicy.KEEP, serverSyncWork)
            workManager.enqueueUniquePeriodicWork("config_sync", ExistingPeriodicWorkPolicy.KEEP, configSyncWork)

            // Since isNetworkAccessible is false whenever offline, this amounts to
            // !isNetworkAccessible; for example, online with a failed refresh and cached servers
            // gives using_cache.
            val infoKey = if (!isOnline || (isOnline && !isNetworkAccessible)) {
                if (hasLocalServers) "using_cache" else null
            } else {
                null
            }

            _uiState.value = SplashUiState(isLoading = false, navigateHome = true, infoKey = infoKey)

            if (isOnline) {
                // Launched in viewModelScope rather than the surrounding coroutineScope, so
                // startLoad returns without waiting for this refresh.
                viewModelScope.launch {
                    serverRefresher.refreshServers()
                }
            }
        }
    }

    /**
     * A first launch tries up to 3 refreshes of 18 s each, with 800 ms and then 1600 ms pauses
     * between them; otherwise one 4 s try. A timeout yields null and counts as failure, and
     * success also needs stored servers.
     */
    private suspend fun checkConnectivity(firstLaunchAttempt: Boolean): Boolean {
        val attempts = if (firstLaunchAttempt) 3 else 1
        val timeoutMs = if (firstLaunchAttempt) 18_000L else 4_000L
        for (attempt in 0 until attempts) {
            val result = withTimeoutOrNull(timeoutMs) {
                serverRefresher.refreshServers()
            }
            if (result?.isSuccess == true && serverRepository.getLocalServers().isNotEmpty()) {
                return true
            }
            if (attempt < attempts - 1) {
                delay((attempt + 1).toLong() * 800L)
            }
        }
        // After every try has failed, the result still reports true when any servers are stored.
        return serverRepository.getLocalServers().isNotEmpty()
    }
}
