package app.auth2

import kotlinx.coroutines.flow.update

/** Email sign-in: the account itself arrives through the profile flow. */
suspend fun loginJob(viewModel: AuthViewModel, email: String, password: String) {
    viewModel.uiState.update { it.copy(isLoading = true, errorKey = null, successKey = null) }
    viewModel.repository.signInWithEmail(email.trim(), password).onSuccess {
        viewModel.uiState.update { it.copy(isLoading = false, successKey = "auth_sign_in_success") }
    }.onFailure { throwable ->
        viewModel.uiState.update { it.copy(isLoading = false, errorKey = throwable.message) }
    }
}

suspend fun googleSignInJob(viewModel: AuthViewModel, idToken: String) {
    viewModel.uiState.update { it.copy(isLoading = true, errorKey = null, successKey = null) }
    viewModel.repository.signInWithGoogle(idToken).onSuccess {
        viewModel.uiState.update { it.copy(isLoading = false, successKey = "auth_sign_in_success") }
    }.onFailure { throwable ->
        viewModel.uiState.update { it.copy(isLoading = false, errorKey = throwable.message) }
    }
}

suspend fun cancelRegistrationJob(viewModel: AuthViewModel) = CancelRegistrationJob(viewModel).run()
