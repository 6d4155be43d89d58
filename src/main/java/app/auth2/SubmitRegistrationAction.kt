/*
 * Validates the registration fields held in Compose state. It then either writes a single error
 * key into the view model's UI state or launches the sign-up in the view model's scope. The checks
 * run in order, so only the first failing rule is reported.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Validates the registration form and starts the sign-up when it is valid. */
internal class SubmitRegistrationAction(
    private val viewModel: AuthViewModel,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmPasswordState: MutableState<String>,
    private val displayNameState: MutableState<String>,
) {
    operator fun invoke(): Unit {
        val email: String = emailState.value
        val password = passwordState.value
        val confirm = confirmPasswordState.value
        val name = displayNameState.value
        // Blank means empty or whitespace only. Confirm is not checked here, so an empty confirm
        // fails later at the mismatch check.
        if (name.isBlank() || email.isBlank() || password.isBlank()) {
            viewModel.uiState.update { it.copy(errorKey = "auth_error_fields_required") }
            return
        }
        // A 5-character password fails this check; 6 characters pass.
        if (password.length < 6) {
            viewModel.uiState.update { it.copy(errorKey = "auth_error_weak_password") }
            return
        }
        // The two values are compared exactly, without trimming.
        if (password != confirm) {
            viewModel.uiState.update { it.copy(errorKey = "auth_error_password_mismatch") }
            return
        }
        // SignUpAction is the coroutine block, so invoke returns at once without waiting for the
        // sign-up.
        viewModel.viewModelScope.launch(block = SignUpAction(viewModel, email, password, name))
    }
}
