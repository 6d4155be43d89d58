/*
 * Holds the settings screen state in one MutableStateFlow and keeps it in step with stored
 * preferences, the account profile, system VPN and battery settings, and ad consent status.
 * Preference and profile parts update from collectors started in init, while the VPN, battery and
 * consent parts are read at construction and again only when their update methods are called.
 * Setters write preferences asynchronously, and new values reach uiState only when the preferences
 * flow emits them. Every call to updateQuickTile here passes false, so the tile ends up disabled.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.ConsentStatusHolder
import app.auth.AuthRepository
import app.auth.PreferencesRepository
import app.events.BootReceiverToggle
import app.events.QuickSettingsTileToggle
import app.ipdetect.AppUpdateChecker
import app.ipdetect.BatteryOptimizationHelper
import app.location.AppContextHolder
import app.model.UserSettings
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import com.google.android.ump.ConsentInformation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val settingsRepository: PreferencesRepository,
    private val authRepository: AuthRepository,
    versionChecker: AppUpdateChecker,
    private val bootReceiverController: BootReceiverToggle,
    private val alwaysOnVpnHelper: AppContextHolder,
    private val batteryOptimizationHelper: BatteryOptimizationHelper,
    private val quickSettingsTileController: QuickSettingsTileToggle,
    private val consentManager: ConsentStatusHolder
) : ViewModel() {

    /**
     * Starts from default UserSettings until the settings flow emits and reloadSettings replaces
     * them.
     */
    val uiState = MutableStateFlow(
        SettingsUiState(UserSettings(), null, versionChecker.getVersionName(), false, false, true, false, null)
    )
    val state: StateFlow<SettingsUiState> = uiState.asStateFlow()

    init {
        // disableQuickTile and the collectors run as separate coroutines, so their order relative
        // to each other is not fixed; updateVpnState and updatePrivacyOptions run synchronously
        // before the later coroutines are launched.
        viewModelScope.launch { disableQuickTile() }
        updateVpnState()
        updatePrivacyOptions()
        viewModelScope.launch { reloadSettings() }
        viewModelScope.launch { observeQuickTileSetting() }
        // Each profile emission replaces only the account field and keeps every other field from
        // the latest state.
        viewModelScope.launch { authRepository.profileFlow().collect { uiState.value = uiState.value.copy(account = it) } }
    }

    /**
     * Gives true only for REQUIRED; NOT_REQUIRED and UNKNOWN both give false.
     */
    fun updatePrivacyOptions() {
        uiState.value = uiState.value.copy(
            privacyOptionsRequired = consentManager.consentInformation
                .privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        )
    }

    /**
     * Each value comes from a system read at call time, and nothing here observes later changes. A
     * missing setting reads as null, which never equals the package name, so it counts as off;
     * lockdown also needs the always-on check, so lockdown true implies alwaysOn true.
     */
    fun updateVpnState() {
        val context = alwaysOnVpnHelper.context
        val alwaysOn = Settings.Secure.getString(context.contentResolver, "always_on_vpn_app") == context.packageName
        val lockdown = alwaysOnVpnHelper.context.let {
            Settings.Secure.getString(it.contentResolver, "always_on_vpn_app") == it.packageName &&
                    Settings.Secure.getString(it.contentResolver, "always_on_vpn_lockdown") == "1"
        }
        val pm = batteryOptimizationHelper.context.getSystemService(Context.POWER_SERVICE) as PowerManager
        uiState.value = uiState.value.copy(
            isAlwaysOnEnabled = alwaysOn,
            isLockdownEnabled = lockdown,
            isBatteryOptimizationExempt = pm.isIgnoringBatteryOptimizations(batteryOptimizationHelper.context.packageName)
        )
    }

    // Switches the stored quick settings tile option off when it is on, then disables the tile.
    private suspend fun disableQuickTile() {
        val settings = settingsRepository.readPreferences()
        if (!settings.quickSettingsTileEnabled) {
            updateQuickTile(false)
        } else {
            settingsRepository.updatePreferences { it.copy(quickSettingsTileEnabled = false) }
            updateQuickTile(false)
        }
    }

    /**
     * Stays suspended in collect until the flow completes or viewModelScope is cancelled.
     */
    private suspend fun observeQuickTileSetting() {
        settingsRepository.preferencesManager.settingsStateFlow.collect { settings ->
            if (settings.quickSettingsTileEnabled) updateQuickTile(false)
        }
    }

    private suspend fun reloadSettings() {
        settingsRepository.preferencesManager.settingsStateFlow
            .collect { settings ->
                uiState.value = uiState.value.copy(settings = settings)
                // Together with observeQuickTileSetting, every emission leaves the tile disabled
                // whatever the stored flag.
                if (!settings.quickSettingsTileEnabled) updateQuickTile(false)
            }
    }

    fun updateQuickTile(enabled: Boolean) {
        // Both conditions must hold: updateQuickTile(true) for a non-premium user still disables
        // the tile, and with false isPremium is not even called.
        val actuallyEnabled = enabled && authRepository.isPremium()
        quickSettingsTileController.setTileEnabled(actuallyEnabled)
    }

    /**
     * The callback maps the current settings to their replacement; this call returns before the
     * write happens.
     */
    fun launchAction(callback: (UserSettings) -> UserSettings) {
        viewModelScope.launch {
            settingsRepository.updatePreferences(callback)
        }
    }

    fun setAutoConnect(enabled: Boolean) {
        // The boot receiver is switched at once, while the preference write runs later, so the
        // receiver changes even if that write fails.
        launchAction { it.copy(autoConnect = enabled) }
        bootReceiverController.setBootReceiverEnabled(enabled)
    }

    fun setAutoReconnect(enabled: Boolean) = launchAction { it.copy(autoReconnect = enabled) }

    fun setKillSwitch(enabled: Boolean) = launchAction { it.copy(killSwitch = enabled) }

    fun setDnsProtection(enabled: Boolean) = launchAction { it.copy(dnsProtection = enabled) }

    fun setIpLeakProtection(enabled: Boolean) = launchAction { it.copy(ipLeakProtection = enabled) }
}
