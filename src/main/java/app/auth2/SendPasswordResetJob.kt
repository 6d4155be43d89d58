/*
 * Requests a password reset for the given e-mail and records the progress and outcome in the view
 * model's UI state.
 */
package app.auth2

import kotlinx.coroutines.flow.update

/** Sends a password reset e-mail and reports the outcome in the UI state. */
internal class SendPasswordResetJob(
    private val viewModel: AuthViewModel,
    private val email: String,
) {
    suspend fun run(): Unit {
        // Only errorKey is cleared here; an earlier successKey remains until a success overwrites
        // it.
        viewModel.uiState.update { it.copy(isLoading = true, errorKey = null) }
        viewModel.repository.sendPasswordReset(email).onSuccess {
            viewModel.uiState.update {
                it.copy(isLoading = false, successKey = "auth_reset_email_sent")
            }
        }.onFailure { throwable ->
            viewModel.uiState.update {
                // The failure's message is stored directly as errorKey and may be null.
                it.copy(isLoading = false, errorKey = throwable.message)
            }
        }
    }
}
