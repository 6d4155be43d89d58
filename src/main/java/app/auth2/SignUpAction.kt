/*
 * Runs email sign-up as a coroutine body on the AuthViewModel's shared uiState and repository. It
 * marks loading, clears both messages and calls signUpWithEmail. It then either moves to
 * RegisterStep.VERIFY_EMAIL with a verification-sent message or shows the failure's message.
 */
package app.auth2

import app.auth.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SignUpAction(
    private val owner: AuthViewModel,
    private val email: String,
    private val password: String,
    private val firstName: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uiState: MutableStateFlow<AuthUiState> = owner.uiState;
        val repository: AuthRepository = owner.repository;

        uiState.update { state ->
            state.copy(
                isLoading = true,
                errorKey = null,
                successKey = null,
            )
        };

        val res = repository.signUpWithEmail(email, password, firstName);

        res.onSuccess {
            uiState.update { state ->
                val normalizedEmail = email.trim().lowercase();
                state.copy(
                    isLoading = false,
                    successKey = "auth_verification_email_sent",
                    registerStep = RegisterStep.VERIFY_EMAIL,
                    pendingVerificationEmail = normalizedEmail,
                )
            };
        }

        // A failure whose message is null leaves errorKey null, so only isLoading changes.
        res.onFailure { err ->
            uiState.update { state ->
                state.copy(
                    isLoading = false,
                    errorKey = err.message,
                )
            };
        }
    }
}
