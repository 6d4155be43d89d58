/*
 * Screen state: tunnel mode, app rows, search query and an optional pending message key.
 */
package app.splittunnel

import app.model.SplitTunnelMode

data class SplitTunnelUiState(
    val mode: SplitTunnelMode = SplitTunnelMode.OFF,
    val apps: List<AppTunnelItem> = emptyList(),
    val query: String = "",
    val messageKey: String? = null,
)
