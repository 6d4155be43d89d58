package app.auth2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.ui.settings.SettingsItems
import app.util.SharedHelpers
import com.fenrevio.app.R

// The settings rows of AuthContentLambda (its tags 2 and 3), as composables.
@Composable
fun SecuritySettingsRows(viewModel: SettingsViewModel, stateHolder: State<SettingsUiState>, actionState: MutableState<Boolean>) {
    val vm = stringResource(R.string.settings_kill_switch)
    val sub = stringResource(R.string.settings_kill_switch_desc)
    // All three toggles read from a single snapshot type. Each setter is a method
    // reference on the settings view model.
    val top = stateHolder
    val topCall = top.value.settings.killSwitch
    val settingsViewModel = viewModel
    // The reference is rebuilt when the view model instance changes, so the toggle
    // calls the current instance.
    val bottomTop = remember(settingsViewModel) { settingsViewModel::setKillSwitch }
    SharedHelpers.renderSettingRow(
        vm,
        sub,
        topCall,
        bottomTop,
    )
    val health = stringResource(R.string.settings_ai_title)
    val nextAction = stringResource(R.string.settings_ai_desc)
    val logger = top.value.settings.dnsProtection
    // Same rule as the first toggle: it is keyed on the view model instance.
    val networkStateTracker = remember(settingsViewModel) { settingsViewModel::setDnsProtection }
    SharedHelpers.renderSettingRow(
        health,
        nextAction,
        logger,
        networkStateTracker,
    )
    val connectLabel = stringResource(R.string.settings_ip_leak_title)
    val parsed = stringResource(R.string.settings_ip_leak_desc)
    val domainLabel = top.value.settings.ipLeakProtection
    // Same rule as the first toggle: it is keyed on the view model instance.
    val bypassEnabled = remember(settingsViewModel) { settingsViewModel::setIpLeakProtection }
    SharedHelpers.renderSettingRow(
        connectLabel,
        parsed,
        domainLabel,
        bypassEnabled,
    )
    val launchSettings = stringResource(R.string.settings_split_tunnel)
    val splitTunnelEnabled = stringResource(R.string.settings_split_tunnel_desc)
    // The fourth toggle writes straight to a Boolean state rather than going
    // through the view model.
    val nodeServer = actionState
    val singleScan = nodeServer.value
    // This is remembered with no key, so the lambda keeps writing to the state
    // captured on first composition.
    val pollingScanIntervalMs = remember { { it: Boolean -> nodeServer.value = it } }
    SharedHelpers.renderSettingRow(
        launchSettings,
        splitTunnelEnabled,
        singleScan,
        pollingScanIntervalMs,
    )
}

@Composable
fun AppearanceSettingsRows(stateHolder: State<SettingsUiState>, actionState: MutableState<Boolean>, viewModel: MutableState<Boolean>) {
    val vm = Icons.Filled.Palette
    val sub = stringResource(R.string.settings_color_scheme)
    val top = stateHolder
    // The subtitle shows the current theme mode from the preferences state.
    val onTapLong = SettingsItems.themeLabel(top.value.settings.themeMode)
    SettingsItems.navigationRow(
        vm,
        sub,
        onTapLong,
        16L,
        { actionState.value = true },
    )
    // The second row repeats the pattern, but its action opens the third captured state.
    val vt = Icons.Filled.Language
    val byParent = stringResource(R.string.settings_language)
    val topCall = top.value.settings.language.title
    SettingsItems.navigationRow(
        vt,
        byParent,
        topCall,
        16L,
        { viewModel.value = true },
    )
}
