/*
 * Shows the pending home-screen message as a snackbar and then clears it from the UI state. Known
 * keys are mapped to localized text, and two of them carry an action. The permission action
 * launches the VPN intent. The battery action requests an exemption from battery optimization, but
 * only when no earlier prompt, skip flag or showing ad blocks it.
 */
package app.home

import android.app.Activity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.State
import app.ipdetect.BatteryOptimizationHelper
import kotlinx.coroutines.flow.update

suspend fun VpnErrorEffect(
    vpnPermissionMessage: String,
    otherVpnActiveMessage: String,
    gamingFallbackMessage: String,
    streamingFallbackMessage: String,
    splitTunnelHintMessage: String,
    batteryOptimizationMessage: String,
    vipServerLockedMessage: String,
    serverLockedMessage: String,
    connectFailedMessage: String,
    vpnPermissionActionLabel: String,
    batteryOptimizationActionLabel: String,
    snackbarHostState: SnackbarHostState,
    launchVpnIntent: () -> Unit,
    skipBatteryPrompt: Boolean,
    batteryPromptShown: Boolean,
    viewModel: HomeViewModel,
    activity: Activity?,
    uiState: State<HomeUiState>
) {
    // With no pending message the function does nothing and leaves the state untouched.
    val lastErrorKey = uiState.value.message ?: return

    // Known error keys map to localized messages; unknown keys are shown as-is
    val message = when (lastErrorKey) {
        "vpn_permission_required" -> vpnPermissionMessage
        "mode_fallback_gaming" -> gamingFallbackMessage
        "vip_server_locked" -> vipServerLockedMessage
        "split_tunnel_reconnect_hint" -> splitTunnelHintMessage
        "mode_fallback_streaming" -> streamingFallbackMessage
        "server_locked" -> serverLockedMessage
        "battery_optimization_recommended" -> batteryOptimizationMessage
        "other_vpn_active" -> otherVpnActiveMessage
        "connect_failed" -> connectFailedMessage
        else -> lastErrorKey
    }
    // Only the permission and battery keys get an action button. Every other message shows just
    // the dismiss action.
    val label = when (lastErrorKey) {
        "vpn_permission_required" -> vpnPermissionActionLabel
        "battery_optimization_recommended" -> batteryOptimizationActionLabel
        else -> null
    }

    // This call suspends until the user acts or dismisses the snackbar. The clear at the end waits
    // for that, and cancellation during the wait leaves the message set.
    val result = snackbarHostState.showSnackbar(
        message = message,
        actionLabel = label,
        withDismissAction = true
    )

    if (result == SnackbarResult.ActionPerformed && lastErrorKey == "vpn_permission_required") {
        launchVpnIntent()
    } else if (result == SnackbarResult.ActionPerformed && lastErrorKey == "battery_optimization_recommended" &&
        !skipBatteryPrompt && !batteryPromptShown && !viewModel.adsManager.isAdShowing
    ) {
        // The exemption request is skipped when there is no activity or when the app already
        // ignores battery optimizations.
        if (activity != null && !viewModel.batteryOptimizationHelper.isIgnoringBatteryOptimizations(activity)) {
            BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(activity)
        }
    }

    // Clearing the message marks it as handled, so the same key is not shown again on the next
    // run.
    viewModel._uiState.update { it.copy(message = null) }
}
