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

// The premium (security) and appearance rows of the settings screen.
@Composable
fun SecuritySettingsRows(viewModel: SettingsViewModel, stateHolder: State<SettingsUiState>, splitTunnelState: MutableState<Boolean>) {
    val killSwitchTitle = stringResource(R.string.settings_kill_switch)
    val killSwitchSummary = stringResource(R.string.settings_kill_switch_desc)
    // All three toggles read from a single snapshot type. Each setter is a method
    // reference on the settings view model.
    val killSwitch = stateHolder.value.settings.killSwitch
    // The reference is rebuilt when the view model instance changes, so the toggle
    // calls the current instance.
    val setKillSwitch = remember(viewModel) { viewModel::setKillSwitch }
    SharedHelpers.renderSettingRow(
        killSwitchTitle,
        killSwitchSummary,
        killSwitch,
        setKillSwitch,
    )
    val dnsTitle = stringResource(R.string.settings_ai_title)
    val dnsSummary = stringResource(R.string.settings_ai_desc)
    val dnsProtection = stateHolder.value.settings.dnsProtection
    // Same rule as the first toggle: it is keyed on the view model instance.
    val setDnsProtection = remember(viewModel) { viewModel::setDnsProtection }
    SharedHelpers.renderSettingRow(
        dnsTitle,
        dnsSummary,
        dnsProtection,
        setDnsProtection,
    )
    val ipLeakTitle = stringResource(R.string.settings_ip_leak_title)
    val ipLeakSummary = stringResource(R.string.settings_ip_leak_desc)
    val ipLeakProtection = stateHolder.value.settings.ipLeakProtection
    // Same rule as the first toggle: it is keyed on the view model instance.
    val setIpLeakProtection = remember(viewModel) { viewModel::setIpLeakProtection }
    SharedHelpers.renderSettingRow(
        ipLeakTitle,
        ipLeakSummary,
        ipLeakProtection,
        setIpLeakProtection,
    )
    val splitTunnelTitle = stringResource(R.string.settings_split_tunnel)
    val splitTunnelSummary = stringResource(R.string.settings_split_tunnel_desc)
    // The fourth toggle writes straight to a Boolean state rather than going
    // through the view model.
    val splitTunnelEnabled = splitTunnelState.value
    // This is remembered with no key, so the lambda keeps writing to the state
    // captured on first composition.
    val setSplitTunnel = remember { { it: Boolean -> splitTunnelState.value = it } }
    SharedHelpers.renderSettingRow(
        splitTunnelTitle,
        splitTunnelSummary,
        splitTunnelEnabled,
        setSplitTunnel,
    )
}

@Composable
fun AppearanceSettingsRows(stateHolder: State<SettingsUiState>, themeDialogState: MutableState<Boolean>, languageDialogState: MutableState<Boolean>) {
    val themeIcon = Icons.Filled.Palette
    val themeTitle = stringResource(R.string.settings_color_scheme)
    // The subtitle shows the current theme mode from the preferences state.
    val themeLabel = SettingsItems.themeLabel(stateHolder.value.settings.themeMode)
    SettingsItems.navigationRow(
        themeIcon,
        themeTitle,
        themeLabel,
        16L,
        { themeDialogState.value = true },
    )
    // The second row repeats the pattern, but its action opens the language dialog.
    val languageIcon = Icons.Filled.Language
    val languageTitle = stringResource(R.string.settings_language)
    val languageLabel = stateHolder.value.settings.language.title
    SettingsItems.navigationRow(
        languageIcon,
        languageTitle,
        languageLabel,
        16L,
        { languageDialogState.value = true },
    )
}
