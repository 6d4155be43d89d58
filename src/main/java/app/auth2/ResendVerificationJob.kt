/*
 * Asks the repository to resend the verification e-mail. The UI state shows loading with messages
 * cleared, then either a success key or the failure's message as errorKey.
 */
package app.auth2

import kotlinx.coroutines.flow.update

/** Resends the verification e-mail and reports the outcome in the UI state. */
internal class ResendVerificationJob(private val viewModel: AuthViewModel) {
    suspend fun run(): Unit {
        viewModel.uiState.update { it.copy(isLoading = true, errorKey = null, successKey = null) }
        viewModel.repository.resendVerificationEmail().onSuccess {
            viewModel.uiState.update {
                it.copy(isLoading = false, successKey = "auth_verification_resent")
            }
        }.onFailure { throwable ->
            viewModel.uiState.update {
                // errorKey becomes null if the throwable has no message, so a failure can end with
                // no error shown.
                it.copy(isLoading = false, errorKey = throwable.message)
            }
        }
    }
}
