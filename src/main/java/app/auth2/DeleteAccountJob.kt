package app.auth2

import kotlinx.coroutines.flow.update

/** Deletes the account and reports the outcome in the UI state. */
internal class DeleteAccountJob(private val viewModel: AuthViewModel) {
    suspend fun run(): Unit {
        // Old messages are cleared so only this outcome is shown.
        viewModel.uiState.update { it.copy(isLoading = true, errorKey = null, successKey = null) }
        viewModel.repository.deleteAccount().onSuccess {
            viewModel.uiState.update {
                // The account is cleared here directly, without waiting for the profile flow.
                it.copy(account = null, isLoading = false, successKey = "auth_account_deleted_success")
            }
        }.onFailure { throwable ->
            viewModel.uiState.update {
                it.copy(isLoading = false, errorKey = throwable.message)
            }
        }
    }
}
