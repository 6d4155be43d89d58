/*
 * Abandons a registration in progress by signing out only when it is unfinished, then resets the
 * shared UI state to the details step with messages and loading cleared.
 */
package app.auth2

import kotlinx.coroutines.flow.update

/** Signs out an unfinished registration and returns to the details step. */
internal class CancelRegistrationJob(private val viewModel: AuthViewModel) {
    suspend fun run(): Unit {
        // A completed registration keeps its session; only an unfinished one is signed out.
        if (!viewModel.uiState.value.registrationCompleted) viewModel.repository.signOut()
        viewModel.uiState.update {
            it.copy(
                registerStep = RegisterStep.DETAILS,
                pendingVerificationEmail = null,
                registrationCompleted = false,
                isLoading = false,
                errorKey = null,
                successKey = null,
            )
        }
    }
}
