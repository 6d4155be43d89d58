/*
 * Provides the composables for two screens. ConnectionSettingsRows reads SettingsUiState and emits
 * three toggle rows and three navigation rows. The toggles write back through view model setters,
 * and two of the rows open dialogs only by setting MutableState flags that the caller owns.
 * SupportContent draws the support screen from SupportUiState and caller-owned report text, and
 * its buttons copy the status, launch a report job in the view model's scope, or open links
 * through the Context. The two icons are built by hand from path data on first use and kept in
 * file-level caches.
 */
package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallSplit
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.model.SplitTunnelMode
import app.ui.components.ScreenHeader
import app.ui.settings.SettingsItems
import app.ui3.SendReportJob
import app.ui3.SupportViewModel
import app.ui3.SupportUiState
import app.util.SharedHelpers
import app.ui4.localizedMessage
import com.fenrevio.app.R
import kotlinx.coroutines.launch

/**
 * Composable content shared by two screens: the settings switches and rows, and the support
 * screen's scrollable column with a card, buttons, a text field and optional links.
 */
@Composable
fun ConnectionSettingsRows(viewModel: SettingsViewModel, onSplitTunnelClick: () -> Unit, uiState: State<SettingsUiState>, alwaysOnDialog: MutableState<Boolean>, batteryDialog: MutableState<Boolean>) {
    // Each toggle is a method reference on the view model, remembered per view model instance.
    SharedHelpers.renderSettingRow(stringResource(R.string.auto_connect), stringResource(R.string.auto_connect_desc), uiState.value.settings.autoConnect, remember(viewModel) { viewModel::setAutoConnect })
    // Each row's checked value is read from uiState on every pass, so a switch shows the setting
    // the view model has published.
    SharedHelpers.renderSettingRow(stringResource(R.string.auto_reconnect), stringResource(R.string.auto_reconnect_desc), uiState.value.settings.autoReconnect, remember(viewModel) { viewModel::setAutoReconnect })
    SharedHelpers.renderSettingRow(stringResource(R.string.kill_switch), stringResource(R.string.kill_switch_desc), uiState.value.settings.killSwitch, remember(viewModel) { viewModel::setKillSwitch })
    // Reading settings once gives the split-tunnel summary a single snapshot for both the mode and
    // the app count.
    val settings = uiState.value.settings
    // Maps the split-tunnel mode: OFF gives a fixed string, while EXCLUDE and INCLUDE each
    // format one argument, the number of chosen apps. For example, INCLUDE with three apps
    // formats with 3.
    val appsSummary = when (settings.splitTunnelMode) {
        SplitTunnelMode.OFF -> stringResource(R.string.split_tunnel_off)
        SplitTunnelMode.EXCLUDE -> stringResource(R.string.split_tunnel_summary_exclude, settings.splitTunnelApps.size)
        SplitTunnelMode.INCLUDE -> stringResource(R.string.split_tunnel_summary_include, settings.splitTunnelApps.size)
    }
    // A tap only calls onSplitTunnelClick; where it leads is up to the caller.
    SettingsItems.navigationRow(Icons.Filled.CallSplit, stringResource(R.string.split_tunnel_title), appsSummary, onClick = onSplitTunnelClick)
    val alwaysOn = uiState.value.isAlwaysOnEnabled
    val lockdown = uiState.value.isLockdownEnabled
    // lockdown takes priority over alwaysOn. When the lockdown is true, the
    // first string is used whatever the flag is. When both are false, the third
    // string is used.
    val vpnSummary = if (lockdown) stringResource(R.string.always_on_vpn_with_lockdown)
    else if (alwaysOn) stringResource(R.string.always_on_vpn_enabled)
    else stringResource(R.string.always_on_vpn_off)
    // The key icon comes from the file cache. A tap only sets alwaysOnDialog to true, so setting
    // it back to false is left to whoever shows the dialog.
    SettingsItems.navigationRow(vpnKeyIcon(), stringResource(R.string.always_on_vpn), vpnSummary, onClick = { alwaysOnDialog.value = true })
    val batteryExempt = uiState.value.isBatteryOptimizationExempt
    // batteryExempt alone picks between the two summaries; this row has no override
    // state.
    val batterySummary = if (batteryExempt) stringResource(R.string.battery_unrestricted)
    else stringResource(R.string.battery_optimization_on)
    // As with the always-on row, a tap only raises batteryDialog, and the icon is built once and
    // cached.
    SettingsItems.navigationRow(batteryIcon(), stringResource(R.string.battery_optimization), batterySummary, onClick = { batteryDialog.value = true })
}

/**
 * reportText is owned by the caller, so the draft lasts as long as the caller keeps that state.
 * modifier applies only to the outer column.
 */
@Composable
fun SupportContent(onBack: () -> Unit, context: Context, viewModel: SupportViewModel, uiState: State<SupportUiState>, reportText: MutableState<String>, modifier: Modifier = Modifier) {
    // verticalScroll makes the whole screen scroll as one, so the FAQ, the card, the field and the
    // links all move together.
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        ScreenHeader(stringResource(R.string.support_title), onBack = onBack)
        // largeSpacing, 16 dp, is used for the outer padding, the card text padding and the gaps
        // between sections. smallSpacing, 8 dp, sets the gaps between related controls.
        val largeSpacing = 16.dp
        Column(Modifier.padding(largeSpacing)) {
            Text(stringResource(R.string.faq_title), style = MaterialTheme.typography.titleMedium)
            val smallSpacing = 8.dp
            Spacer(Modifier.height(smallSpacing))
            // The FAQ is fixed: two question and answer pairs from string resources.
            FaqItem(stringResource(R.string.faq_q1), stringResource(R.string.faq_a1))
            FaqItem(stringResource(R.string.faq_q2), stringResource(R.string.faq_a2))
            Spacer(Modifier.height(largeSpacing))
            // The card sits on the surface colour, and contentColorFor picks the matching content
            // colour from the same theme.
            val containerColor = MaterialTheme.colorScheme.surface
            val contentColor = contentColorFor(containerColor)
            // The disabled content color is derived from contentColor with factor 0.38.
            val disabledContentColor = contentColor.copy(alpha = 0.38f)
            // The card body shows the connection status; getStatusText reads the view model's
            // snapshot, and reading the state here redraws the card on each change.
            Card(colors = CardDefaults.cardColors(containerColor, contentColor, disabledContentColor = disabledContentColor)) {
                uiState.value.connectionState
                Text(viewModel.getStatusText(), Modifier.padding(largeSpacing))
            }
            Spacer(Modifier.height(largeSpacing))
            // copyStatus fetches the status again at tap time, so the clipboard gets the status as
            // of the tap.
            OutlinedButton(onClick = { copyStatus(context, viewModel) }) { Text(stringResource(R.string.support_copy_status)) }
            Spacer(Modifier.height(smallSpacing))
            // The field is at least three lines tall and writes every edit straight into
            // reportText.
            OutlinedTextField(reportText.value, { reportText.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.support_report_label)) }, minLines = 3)
            // The send button's click reads reportText at tap time and runs SendReportJob in
            // viewModelScope, so the job outlives this composable and ends only with the view
            // model's scope.
            Spacer(Modifier.height(smallSpacing))
            // The button is enabled while the text is not blank, read again on each pass.
            Button(onClick = { viewModel.viewModelScope.launch { SendReportJob(viewModel, reportText.value).run() } }, enabled = reportText.value.isNotBlank()) {
                Text(stringResource(R.string.send_report))
            }
            Spacer(Modifier.height(largeSpacing))
            // Copying the URL into a local lets the null check smart-cast it for use inside the
            // click lambda.
            val telegramUrl = uiState.value.telegramUrl
            // The button and the spacer after it appear only for a non-null Telegram link.
            // The WhatsApp link has no trailing spacer.
            if (telegramUrl != null) {
                // openLink starts an ACTION_VIEW intent for the URL and leaves the choice of app
                // to the system.
                OutlinedButton(onClick = { openLink(context, telegramUrl) }) { Text(stringResource(R.string.support_telegram)) }
                Spacer(Modifier.height(smallSpacing))
            }
            // The same local copy allows the smart cast; the WhatsApp button comes last, before
            // the message.
            val whatsappUrl = uiState.value.whatsappUrl
            if (whatsappUrl != null) {
                OutlinedButton(onClick = { openLink(context, whatsappUrl) }) { Text(stringResource(R.string.support_whatsapp)) }
            }
            // Copied to a local for the same smart-cast reason as the links.
            val message = uiState.value.message
            // A null message draws nothing. Otherwise the text uses the primary colour of the
            // scheme.
            if (message != null) {
                // localizedMessage turns the stored message into display text. The top padding
                // separates it from the button above.
                Text(localizedMessage(message), Modifier.padding(top = smallSpacing), color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/**
 * One FAQ entry, with the question in titleSmall above the answer in bodyMedium and 6 dp of
 * padding above and below.
 */
@Composable
private fun FaqItem(question: String, answer: String) {
    Column(Modifier.padding(vertical = 6.dp)) {
        Text(question, style = MaterialTheme.typography.titleSmall)
        Text(answer, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Puts the status on the clipboard as plain text labelled "status". The text is fetched anew
 * rather than taken from what the card shows.
 */
private fun copyStatus(context: Context, viewModel: SupportViewModel) {
    val clipboard = context.getSystemService(ClipboardManager::class.java)
    clipboard.setPrimaryClip(ClipData.newPlainText("status", viewModel.getStatusText()))
}

/**
 * Opens the URL with whichever activity handles ACTION_VIEW for it. Uri.parse accepts any string
 * without checking it.
 */
private fun openLink(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Caches for the two hand-built icons. Each is null until first use and then holds the built
 * vector until the process ends.
 */
private var vpnKeyIconCache: ImageVector? = null
private var batteryIconCache: ImageVector? = null

private fun vpnKeyIcon(): ImageVector {
    // The icon is built once and stored in vpnKeyIconCache, so later passes and any
    // other reader of that field reuse the same instance. Path coordinates lie in
    // the 24 by 24 viewport given to the builder.
    var vpnKeyIcon = vpnKeyIconCache
    // The local copy allows this null check to smart-cast, which a top-level var does not allow.
    if (vpnKeyIcon == null) {
        // The arguments are the vector's name, a default drawing size of 24 by 24 dp, and the
        // viewport.
        val builder = ImageVector.Builder("Filled.VpnKey", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
        val defaultFillType = PathFillType.NonZero
        val fill = SolidColor(Color.Black)
        // PathBuilder collects drawing commands. Upper-case calls such as horizontalLineTo take
        // absolute coordinates, and the Relative ones take offsets from the current point.
        val path = PathBuilder()
        path.moveTo(12.65f, 10.0f)
        path.curveTo(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f)
        path.curveToRelative(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f)
        path.reflectiveCurveToRelative(2.69f, 6.0f, 6.0f, 6.0f)
        path.curveToRelative(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f)
        path.horizontalLineTo(17.0f)
        path.verticalLineToRelative(4.0f)
        path.horizontalLineToRelative(4.0f)
        path.verticalLineToRelative(-4.0f)
        path.horizontalLineToRelative(2.0f)
        path.verticalLineToRelative(-4.0f)
        path.horizontalLineTo(12.65f)
        path.close()
        // A second closed subpath starts here; both go to addPath in one node list.
        path.moveTo(7.0f, 14.0f)
        path.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
        path.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
        path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
        path.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
        path.close()
        // Both subpaths are added as one path, with the NonZero fill rule and a solid black fill.
        builder.addPath(path.nodes, defaultFillType, fill = fill)
        // Storing the built vector means that later calls skip all the path work.
        vpnKeyIcon = builder.build()
        vpnKeyIconCache = vpnKeyIcon
    }
    return vpnKeyIcon
}

/**
 * Follows the same build-once pattern as vpnKeyIcon, with batteryIconCache as the cache.
 * autoMirror is false, so the icon is never flipped in right-to-left layouts.
 */
private fun batteryIcon(): ImageVector {
    var batteryIcon = batteryIconCache
    if (batteryIcon == null) {
        val builder = ImageVector.Builder("Filled.BatteryChargingFull", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f,
            autoMirror = false)
        val defaultFillType = PathFillType.NonZero
        val fill = SolidColor(Color.Black)
        val path = PathBuilder()
        path.moveTo(15.67f, 4.0f)
        // Relative steps move from the current point. After verticalLineTo(2.0) the point is (14,
        // 2), and horizontalLineToRelative(-4.0) then takes it to (10, 2).
        path.horizontalLineTo(14.0f)
        path.verticalLineTo(2.0f)
        path.horizontalLineToRelative(-4.0f)
        path.verticalLineToRelative(2.0f)
        path.horizontalLineTo(8.33f)
        path.curveTo(7.6f, 4.0f, 7.0f, 4.6f, 7.0f, 5.33f)
        path.verticalLineToRelative(15.33f)
        path.curveTo(7.0f, 21.4f, 7.6f, 22.0f, 8.33f, 22.0f)
        path.horizontalLineToRelative(7.33f)
        path.curveToRelative(0.74f, 0.0f, 1.34f, -0.6f, 1.34f, -1.33f)
        path.verticalLineTo(5.33f)
        path.curveTo(17.0f, 4.6f, 16.4f, 4.0f, 15.67f, 4.0f)
        path.close()
        // A second closed subpath, combined with the first under the NonZero rule.
        path.moveTo(11.0f, 20.0f)
        path.verticalLineToRelative(-5.5f)
        path.horizontalLineTo(9.0f)
        path.lineTo(13.0f, 7.0f)
        path.verticalLineToRelative(5.5f)
        path.horizontalLineToRelative(2.0f)
        path.lineTo(11.0f, 20.0f)
        path.close()
        // Both subpaths go in as one path with a black fill, which is then built and cached for
        // later calls.
        builder.addPath(path.nodes, defaultFillType, fill = fill)
        batteryIcon = builder.build()
        batteryIconCache = batteryIcon
    }
    return batteryIcon
}
