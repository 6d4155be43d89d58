/*
 * Immutable support screen state, which SendReportJob replaces through copy to set message.
 */
package app.ui3

import app.model.ConnectionState

data class SupportUiState(
    val connectionState: ConnectionState,
    val serverCount: Int,
    val telegramUrl: String?,
    val whatsappUrl: String?,
    val message: String?
)
