/*
 * Builds the settings screen and runs its dialogs. SettingsHost gets SettingsViewModel through
 * Hilt and collects its state. It keeps one remembered boolean for each dialog, for the About
 * panel and for a pending split-tunnel navigation. VpnSettingsScreen receives these holders, and
 * setting one to true shows the matching block further down, whose buttons set it back to false. A
 * resume observer refreshes the flags that change outside the app, so edits made in system
 * settings or the consent form show on return. AccountHeader and OtherSettingsRows draw cards from
 * the same SettingsUiState.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import app.about.AboutPanel
import app.about.AboutUiState
import app.about.AppInfo
import app.components.GradientScreen
import app.ipdetect.BatteryOptimizationHelper
import app.model.ThemeMode
import app.theme.AppColors
import app.ui.settings.SettingsItems
import app.ui2.LanguageSearchDialog
import com.fenrevio.app.R
import com.google.android.ump.UserMessagingPlatform

/** The settings screen: its own route (embedded = false) or the home pager's settings page. */
@Composable
fun SettingsHost(embedded: Boolean, navController: NavController? = null, onBack: (() -> Unit)? = null) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so the dialogs,
    // rows and resume observer below all talk to one view model.
    val viewModel: SettingsViewModel = hiltViewModel()
    // Kept as a State rather than its value, so lambdas and child composables that read
    // uiState.value later see the latest snapshot.
    val uiState = viewModel.state.collectAsState()
    // Fails with ClassCastException when the composition's context is not an Activity. The
    // Activity is needed to start the VPN settings screen, request the battery exemption, show the
    // privacy form and recreate.
    val activity = LocalContext.current as Activity
    // These flags use remember, not rememberSaveable, so they start false again after the activity
    // is recreated, for example through the language handler's recreate callback.
    val alwaysOnDialog = remember { mutableStateOf(false) }
    val batteryDialog = remember { mutableStateOf(false) }
    val themeDialog = remember { mutableStateOf(false) }
    val languageDialog = remember { mutableStateOf(false) }
    // This one is not a dialog. It is a one-shot request that the LaunchedEffect below turns into
    // a navigation.
    val splitTunnel = remember { mutableStateOf(false) }
    val aboutPanel = remember { mutableStateOf(false) }
    // Without onBack, no handler is installed and back keeps its default behaviour.
    if (onBack != null) BackHandler(onBack = onBack)
    // The always-on, battery and privacy flags are read again whenever the screen resumes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner and the view model, so if either changes the old observer is disposed
    // before a fresh one is added.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.updateVpnState()
                viewModel.updatePrivacyOptions()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops resume events from reaching the view model after
        // the screen leaves composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The trailing Unit gives the lambda the type () -> Unit. With a null navController, nothing
    // is navigated.
    val openSplitTunnel = { navController?.navigate("split_tunnel"); Unit }
    // Runs each time the flag changes. Clearing it before navigating means the change back to
    // false restarts the effect without a second navigation, so false → true navigates once and
    // ends at false.
    LaunchedEffect(splitTunnel.value) {
        if (splitTunnel.value) {
            splitTunnel.value = false
            openSplitTunnel()
        }
    }
    // embedded selects the inline title. The holders passed here are the same ones the dialog
    // blocks below read.
    VpnSettingsScreen(
        inlineTitle = embedded,
        onAccountClick = { navController?.navigate("account") },
        uiState = uiState,
        viewModel = viewModel,
        onSplitTunnelClick = openSplitTunnel,
        alwaysOnDialog = alwaysOnDialog,
        batteryDialog = batteryDialog,
        themeDialog = themeDialog,
        languageDialog = languageDialog,
        splitTunnelState = splitTunnel,
        onSupportClick = { navController?.navigate("support") },
        onAboutClick = { aboutPanel.value = true },
        activity = activity,
    )
    // After the user leaves for the system VPN settings, the resume observer refreshes the
    // always-on state on return.
    if (alwaysOnDialog.value) {
        AlertDialog(
            onDismissRequest = { alwaysOnDialog.value = false },
            confirmButton = {
                TextButton({
                    // The flag is cleared before the system screen starts, so the dialog is gone
                    // when the user comes back.
                    alwaysOnDialog.value = false
                    activity.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                }) { TextButtonContent(0) }
            },
            dismissButton = { TextButton({ alwaysOnDialog.value = false }) { TextButtonContent(1) } },
            title = { Text(stringResource(R.string.always_on_vpn)) },
        )
    }
    if (batteryDialog.value) {
        // ConditionalTextButton receives the exemption flag and two actions. One only closes the
        // dialog; the other closes it and calls
        // BatteryOptimizationHelper.requestIgnoreBatteryOptimizations.
        AlertDialog(
            onDismissRequest = { batteryDialog.value = false },
            confirmButton = {
                ConditionalTextButton(uiState.value.isBatteryOptimizationExempt, { batteryDialog.value = false }) {
                    batteryDialog.value = false
                    BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity)
                }
            },
            title = { Text(stringResource(R.string.battery_optimization)) },
        )
    }
    if (themeDialog.value) {
        // ThemeOptions gets this same state holder, so picking a mode there also closes this
        // dialog.
        AlertDialog(
            onDismissRequest = { themeDialog.value = false },
            confirmButton = { TextButton({ themeDialog.value = false }) { TextButtonContent(2) } },
            title = { Text(stringResource(R.string.settings_color_scheme)) },
            text = { ThemeOptions(uiState.value.settings.themeMode, viewModel, themeDialog) },
        )
    }
    if (aboutPanel.value) {
        // usePlatformDefaultWidth = false lets the About panel size itself beyond the platform's
        // default dialog width.
        Dialog({ aboutPanel.value = false }, DialogProperties(usePlatformDefaultWidth = false)) {
            // AboutUiState is rebuilt from versionName on each recomposition. Closing from the
            // panel and dismissing from outside both clear the same flag.
            GradientScreen { AboutPanel({ aboutPanel.value = false }, AboutUiState(AppInfo(uiState.value.versionName))) }
        }
    }
    if (languageDialog.value) {
        // The handler gets the view model, a callback that recreates the activity, the dialog flag
        // and the state holder. The dismiss lambda only clears the flag.
        LanguageSearchDialog(
            uiState.value.settings.language,
            { languageDialog.value = false },
            LanguageSelectedHandler(viewModel, { activity.recreate() }, languageDialog, uiState),
        )
    }
}

/**
 * Lists every ThemeMode in declaration order. current only decides which radio button is checked.
 */
@Composable
private fun ThemeOptions(current: ThemeMode, viewModel: SettingsViewModel, dialogVisible: MutableState<Boolean>) {
    Column {
        ThemeMode.entries.forEach { mode ->
            Row(
                Modifier.fillMaxWidth().clickable {
                    // The theme is saved first, then the dialog is closed.
                    viewModel.launchAction { it.copy(themeMode = mode) }
                    dialogVisible.value = false
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null, so the radio button takes no clicks itself and the whole row
                // handles selection.
                RadioButton(mode == current, null)
                Text(SettingsItems.themeLabel(mode))
            }
        }
    }
}

/** The header card: the signed-in account and its plan, or the app when signed out. */
@Composable
fun AccountHeader(state: SettingsUiState) {
    // A null account shows the app name over the about description. Any other null on the left of
    // ?: falls back the same way.
    Column(Modifier.padding(16.dp)) {
        Text(state.account?.email ?: stringResource(R.string.app_name), style = MaterialTheme.typography.titleMedium)
        Text(state.account?.tierLabel ?: stringResource(R.string.about_description), color = AppColors.mutedTextColor())
    }
}

/** The "Other" card: support, the consent form's privacy options when required, and About with the version. */
@Composable
fun OtherSettingsRows(onSupportClick: () -> Unit, onAboutClick: () -> Unit, activity: Activity, viewModel: SettingsViewModel, state: State<SettingsUiState>) {
    SettingsItems.navigationRow(Icons.Filled.SupportAgent, stringResource(R.string.support_title), stringResource(R.string.faq_title), onClick = onSupportClick)
    // The privacy row appears only while privacyOptionsRequired is true.
    if (state.value.privacyOptionsRequired) {
        SettingsItems.navigationRow(Icons.Filled.PrivacyTip, stringResource(R.string.privacy_options), stringResource(R.string.auth_privacy_policy)) {
            // The form's completion callback re-reads the privacy requirement, so the row can
            // disappear right after the form closes.
            UserMessagingPlatform.showPrivacyOptionsForm(activity) { viewModel.updatePrivacyOptions() }
        }
    }
    // The subtitle is the version label, one space, then versionName.
    SettingsItems.navigationRow(Icons.Filled.Info, stringResource(R.string.about_title), stringResource(R.string.about_version) + " " + state.value.versionName, onClick = onAboutClick)
}
