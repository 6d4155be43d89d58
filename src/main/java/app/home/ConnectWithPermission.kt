/*
 * Handles the outcome of the VPN permission request on HomeViewModel. A denial only sets a message
 * key in the UI state. A grant logs a connect event and starts a global connect with no fixed
 * server.
 */
package app.home

import app.selection.ServerScope
import java.util.Locale
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.connectWithPermission(allowed: Boolean) {
    // Without permission, only a message key is set. No analytics event or connection attempt
    // happens.
    if (!allowed) {
        _uiState.update { it.copy(message = "vpn_permission_required") }
        return
    }

    // The mode is read once, so the logged event and the connection request use the same value.
    val requestedMode = _uiState.value.connectionMode
    analyticsRepository.logEvent(
        "connect_clicked",
        mapOf(
            "type" to "smart",
            "mode" to
                requestedMode.name
                    .lowercase(Locale.ROOT),
        ),
    )
    connect(ServerScope.GLOBAL, null, requestedMode)
}
