package app.alretia

import app.model.AlreTiaMode

/**
 * messageKey stays set until MessageCollector shows it and clears it.
 */
data class AlreTiaUiState(
    val mode: AlreTiaMode = AlreTiaMode.OFF,
    val apps: List<AppTunnelItem> = emptyList(),
    val query: String = "",
    val messageKey: String? = null,
)
