package app.auth2

import app.model.UserAccount

/** UI state of the authentication screens. */
data class AuthUiState(
    val account: UserAccount?,
    val isLoading: Boolean,
    val errorKey: String?,
    val successKey: String?,
    val registerStep: RegisterStep,
    val pendingVerificationEmail: String?,
    val registrationCompleted: Boolean,
)
