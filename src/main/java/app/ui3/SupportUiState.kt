package app.ui3

import app.model.AdRequestContext

/**
 * One immutable snapshot of the support screen. The URLs and message stay null until set.
 */
data class SupportUiState(
    val connectionState: AdRequestContext,
    val serverCount: Int,
    val telegramUrl: String?,
    val whatsappUrl: String?,
    val message: String?
)
