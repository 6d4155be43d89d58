package app.settings

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.auth2.AppearanceSettingsRows
import app.auth2.SecuritySettingsRows
import app.components.SectionCard
import app.ui.components.ScreenHeader
import app.ui.settings.SettingsItems
import com.fenrevio.app.R

/**
 * Scrollable settings column: a title, a clickable header card and four titled cards,
 * the second of which is shown only when the state holds a VIP account.
 */
@Composable
fun VpnSettingsScreen(
    inlineTitle: Boolean,
    onAccountClick: () -> Unit,
    uiState: State<SettingsUiState>,
    viewModel: SettingsViewModel,
    onSplitTunnelClick: () -> Unit,
    alwaysOnDialog: MutableState<Boolean>,
    batteryDialog: MutableState<Boolean>,
    themeDialog: MutableState<Boolean>,
    languageDialog: MutableState<Boolean>,
    splitTunnelState: MutableState<Boolean>,
    onSupportClick: () -> Unit,
    onAboutClick: () -> Unit,
    activity: Activity,
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Both branches show the same title string. When true, a text with padding 16 and 8
        // and a font weight is drawn. When false, the screen header is drawn without callbacks.
        if (inlineTitle) {
            Text(stringResource(R.string.settings_title), Modifier.padding(16.dp, 8.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        } else {
            ScreenHeader(stringResource(R.string.settings_title))
        }
        val horizontalPadding = 16.dp
        val verticalPadding = 4.dp
        // Every card reads this same uiState.
        val state = uiState
        SectionCard(Modifier.padding(horizontalPadding, 8.dp).fillMaxWidth(), onAccountClick) { AccountHeader(state.value) }
        SettingsItems.sectionTitle(stringResource(R.string.settings_section_connection))
        // The VPN row click opens the always-on dialog, and the battery row click the battery
        // dialog.
        SectionCard(Modifier.padding(horizontalPadding, verticalPadding).fillMaxWidth()) {
            ConnectionSettingsRows(viewModel, onSplitTunnelClick, state, alwaysOnDialog, batteryDialog)
        }
        val serverInfo = state.value.account
        // The premium card and its title are drawn only when the account is VIP.
        if (serverInfo != null && serverInfo.isVip) {
            SettingsItems.sectionTitle(stringResource(R.string.settings_section_premium))
            SectionCard(Modifier.padding(horizontalPadding, verticalPadding).fillMaxWidth()) {
                SecuritySettingsRows(viewModel, state, splitTunnelState)
            }
        }
        SettingsItems.sectionTitle(stringResource(R.string.settings_section_advanced))
        SectionCard(Modifier.padding(horizontalPadding, verticalPadding).fillMaxWidth()) {
            AppearanceSettingsRows(state, themeDialog, languageDialog)
        }
        SettingsItems.sectionTitle(stringResource(R.string.settings_section_other))
        SectionCard(Modifier.padding(horizontalPadding, verticalPadding).fillMaxWidth()) {
            OtherSettingsRows(onSupportClick, onAboutClick, activity, viewModel, state)
        }
        Spacer(Modifier.height(24.dp))
    }
}
