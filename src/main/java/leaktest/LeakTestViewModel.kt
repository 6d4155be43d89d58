/*
 * Serves two flows to the privacy screen. options holds the three privacy switches mapped from the
 * settings flow. status is updated by runTest, which marks the test running and then replaces the
 * whole state with the outcome of runLeakTest on the IO dispatcher.
 */
package leaktest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notify.LeakTestDependencies
import app.notify.runLeakTest
import checks.CheckOptions
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import leakcheck.LeakTestState

/** The privacy screen's view model: the privacy settings it scores and the IP/DNS leak test. */
@HiltViewModel
class LeakTestViewModel @Inject constructor(private val dependencies: LeakTestDependencies) : ViewModel() {
    /**
     * Eagerly starts collecting when the view model is created, so options follows the settings
     * even before the screen collects. All three switches are false until the first emission.
     */
    val options: StateFlow<CheckOptions> = dependencies.settingsRepository.preferencesManager.settingsStateFlow
        .map { CheckOptions(it.ipLeakProtection, it.dnsProtection, it.killSwitch) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CheckOptions(false, false, false))

    private val statusFlow = MutableStateFlow(LeakTestState())
    val status: StateFlow<LeakTestState> = statusFlow.asStateFlow()

    fun runTest() {
        // copy keeps the previous results on screen while the test runs.
        statusFlow.value = statusFlow.value.copy(running = true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = dependencies.runLeakTest()
            // Both branches build a fresh LeakTestState, so running returns to its default false
            // and any unset address keeps its dash. A test that did not run shows only statusKey
            // not_connected.
            statusFlow.value = if (!result.ran) {
                LeakTestState(statusKey = "not_connected")
            } else {
                LeakTestState(
                    statusKey = result.summaryKey,
                    ipLeak = result.ipLeakDetected,
                    dnsLeak = result.dnsLeakDetected,
                    ipAddress = result.vpnIp,
                    dnsAddress = result.vpnDnsServers.firstOrNull() ?: "\u2014",
                    dnsServers = result.vpnDnsServers,
                )
            }
        }
    }
}
