/*
 * Hosts the home screen. It collects HomeViewModel state, routes the connect toggle through a VPN
 * permission round trip with MainActivity, and runs the connection and message effects that feed
 * one snackbar host. Everything then goes to HomeScreenContent inside a transparent Scaffold. The
 * toggle connects from a disconnected or error state and disconnects from any other. A connect
 * clears the activity's vpnPermissionGranted flag, marks awaitingPermission and runs
 * FocusActionHandler. The answer is then read either at once, when the flag is already set, or on
 * the next ON_RESUME. Both routes end in onPermissionAnswer, which clears the wait and starts the
 * connect in the view model's scope.
 */
package app.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import app.home.ConnectionStateEffect
import app.home.HomeScreenContent
import app.home.HomeViewModel
import app.home.VpnErrorEffect
import app.home.connectWithPermission
import app.home.toggleConnection
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.ErrorState
import app.startup.FocusActionHandler
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import kotlinx.coroutines.launch

/**
 * The home screen. The nine navigation callbacks are what the home menu and the sheet's pages
 * call; connecting asks for the VPN permission first.
 */
@Composable
fun MainScreen(
    loggedIn: Boolean,
    onBack: () -> Unit,
    innerContent: @Composable () -> Unit,
    onVipClick: () -> Unit,
    onServersClick: () -> Unit,
    onRewardsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onStatsClick: () -> Unit,
    onSupportClick: () -> Unit,
    onAccountClick: () -> Unit,
    onSplitTunnelClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier?,
) {
    val viewModel: HomeViewModel = hiltViewModel()
    val state = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // When the context is not a MainActivity, activity is null. requestConnect then does nothing
    // and no permission wait starts.
    val activity = context as? MainActivity
    val haptic = LocalHapticFeedback.current
    val snackbarHostState = remember { SnackbarHostState() }
    val previousState = remember { mutableStateOf<ConnectionState?>(null) }
    val menuVisible = remember { mutableStateOf(false) }
    val sheetExpanded = remember { mutableStateOf(false) }
    // This flag gates the resume observer, so ordinary returns to the screen never trigger a
    // connect.
    val awaitingPermission = remember { mutableStateOf(false) }

    // A granted connect goes to the selected server, or to the best one when none is selected.
    val onPermissionAnswer = remember(viewModel) {
        { granted: Boolean ->
            awaitingPermission.value = false
            // viewModelScope lives as long as the view model, so the connect keeps running if this
            // composable leaves composition.
            viewModel.viewModelScope.launch {
                // A grant with a selected server calls toggleConnection. Everything else calls
                // connectWithPermission(granted): a grant with no server, or a denial with granted
                // as false.
                if (granted && state.value.selectedServer != null) viewModel.toggleConnection() else viewModel.connectWithPermission(granted)
            }
            // launch returns a Job; the explicit Unit makes the lambda's type (Boolean) -> Unit.
            Unit
        }
    }
    // The permission answer arrives in the activity's flag; a prompt is only shown when needed.
    val requestConnect = remember(activity, onPermissionAnswer) {
        {
            if (activity != null) {
                awaitingPermission.value = true
                // Clearing the flag first means only a value set during this request counts, not a
                // leftover true from an earlier one.
                activity.vpnPermissionGranted.value = false
                // The handler runs synchronously here. Any flag it sets before returning is seen
                // by the check that follows.
                FocusActionHandler(0, activity)()
                // Held already: the flag is set at once, with no prompt in between.
                if (activity.vpnPermissionGranted.value) onPermissionAnswer(true)
            }
        }
    }
    // The lambda reads state.value when tapped, not when remembered, so it always acts on the
    // current connection state.
    val onToggle = remember(viewModel, requestConnect) {
        {
            // DisconnectedState and ErrorState start a connect; any other state disconnects.
            when (state.value.connectionState) {
                is DisconnectedState, is ErrorState -> requestConnect()
                else -> viewModel.disconnect()
            }
        }
    }
    // After a prompt the answer is in the flag by the time the activity is back in front.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on lifecycleOwner removes the observer on dispose or on an owner change, so a stale
    // owner keeps no callback.
    DisposableEffect(lifecycleOwner) {
        // onPermissionAnswer clears awaitingPermission, so a request already answered at once is
        // not answered again on the next resume. A null activity counts as a denial.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && awaitingPermission.value) {
                onPermissionAnswer(activity?.vpnPermissionGranted?.value == true)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // stringResource is composable, so the label is read here in composition and passed into the
    // effect.
    val retryLabel = stringResource(R.string.retry)
    // The effect is cancelled and restarted whenever the connection state or the failover flag
    // changes.
    LaunchedEffect(state.value.connectionState, state.value.isFailoverInProgress) {
        ConnectionStateEffect(haptic, context, viewModel, snackbarHostState, retryLabel, true, state, previousState)
    }
    // The indices map to VpnErrorEffect's parameters by position. Adding or reordering a resource
    // here must match that order.
    val messages = listOf(
        R.string.home_msg_vpn_permission, R.string.home_msg_other_vpn, R.string.home_msg_fallback_gaming,
        R.string.home_msg_fallback_streaming, R.string.home_msg_split_tunnel_hint, R.string.home_msg_battery,
        R.string.home_msg_vip_locked, R.string.home_msg_server_locked, R.string.home_msg_connect_failed,
        R.string.home_action_grant, R.string.home_action_battery
    ).map { stringResource(it) }
    // The effect reruns on every change of the view model's message.
    LaunchedEffect(state.value.message) {
        VpnErrorEffect(
            messages[0], messages[1], messages[2], messages[3], messages[4], messages[5], messages[6], messages[7],
            messages[8], messages[9], messages[10], snackbarHostState, requestConnect, false, false, viewModel, activity, state
        )
    }

    // The system back gesture goes to onBack instead of the default handling.
    BackHandler(onBack = onBack)
    // The transparent container lets the background behind the Scaffold show through. The inner
    // padding goes to HomeScreenContent's Content.
    Scaffold(
        modifier = modifier ?: Modifier,
        containerColor = Color.Transparent,
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        HomeScreenContent(
            onVipClick, onServersClick, onRewardsClick, onPrivacyClick, onSettingsClick, onStatsClick,
            onSupportClick, onAccountClick, onSplitTunnelClick, sheetExpanded, viewModel, onToggle,
            innerContent, LocalDensity.current, menuVisible
        ).Content(innerPadding)
    }
}
