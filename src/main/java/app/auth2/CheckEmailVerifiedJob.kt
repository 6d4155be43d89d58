/*
 * Asks the repository whether the e-mail is verified and writes the result into the view model's
 * UI state. It sets loading first and clears it on every outcome, so the UI never stays stuck
 * loading.
 */
package app.auth2

import kotlinx.coroutines.flow.update

/** Checks whether the e-mail was verified and completes the registration if so. */
internal class CheckEmailVerifiedJob(
    private val viewModel: AuthViewModel,
    private val requireVerification: Boolean,
) {
    suspend fun run(): Unit {
        viewModel.uiState.update { it.copy(isLoading = true, errorKey = null, successKey = null) }
        viewModel.repository.checkEmailVerified().onSuccess { verified ->
            if (!verified) {
                // When the address is not verified and requireVerification is false, the check
                // stays silent and errorKey stays null. When it is true, the not-verified key is
                // shown.
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        errorKey = if (requireVerification) "auth_error_email_not_verified" else null,
                    )
                }
                return@onSuccess
            }
            viewModel.uiState.update {
                // The cached profile wins; if it is null, the account already in the state is
                // kept.
                it.copy(
                    account = viewModel.repository.getCachedProfile() ?: it.account,
                    isLoading = false,
                    successKey = "auth_sign_up_success",
                    registrationCompleted = true,
                )
            }
        }.onFailure { throwable ->
            viewModel.uiState.update {
                // The failure message becomes errorKey only when verification is required;
                // otherwise the failure is dropped silently.
                it.copy(
                    isLoading = false,
                    errorKey = if (requireVerification) { throwable.message } else null,
                )
            }
        }
    }
}
