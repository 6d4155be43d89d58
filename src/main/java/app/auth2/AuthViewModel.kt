/*
 * Holds the authentication screen's state in one MutableStateFlow, which it and the job and action
 * classes it launches all update, and exposes a read-only view of it to the UI. Construction
 * starts two jobs, and each user operation runs as a coroutine in viewModelScope, so the work is
 * cancelled when the view model is cleared.
 */
package app.auth2

import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    internal val repository: AuthRepository,
) : ViewModel() {

    /**
     * Starts at RegisterStep.DETAILS with the other fields null or false.
     */
    internal val uiState: MutableStateFlow<AuthUiState> =
        MutableStateFlow(AuthUiState(null, false, null, null, RegisterStep.DETAILS, null, false));

    val uiStateFlow: StateFlow<AuthUiState> = uiState.asStateFlow();

    init {
        viewModelScope.launch { ObserveAccountJob(this@AuthViewModel).run() };
        viewModelScope.launch { LoadPendingEmailJob(this@AuthViewModel).run() };
    }

    /**
     * Both this and showError also reset isLoading, so calling either one ends a pending
     * operation's loading flag.
     */
    public fun clearError() {
        uiState.update { state ->
            state.copy(
                isLoading = false,
                errorKey = null,
            )
        };
    }

    public fun showError(message: String?) {
        uiState.update { state ->
            state.copy(
                isLoading = false,
                errorKey = message,
            )
        };
    }

    /** Shows a message handed over by another screen, then lets the caller drop it. */
    fun handleLinkToken(messageKey: String?, onConsumed: (() -> Unit)?) {
        if (messageKey == null) return
        uiState.update { it.copy(successKey = messageKey, errorKey = null) }
        onConsumed?.invoke()
    }

    /**
     * An exception from the sign-in task reports auth_error_google_failed, and a missing idToken
     * reports auth_error_google_no_token. Only a non-null token reaches googleSignInJob.
     */
    fun onGoogleSignInResult(result: ActivityResult) {
        val idToken = runCatching {
            GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)?.idToken
        }.getOrElse { return showError("auth_error_google_failed") }
            ?: return showError("auth_error_google_no_token")
        viewModelScope.launch { googleSignInJob(this@AuthViewModel, idToken) }
    }

    fun signOut() {
        viewModelScope.launch(block = SignOutAction(this))
    }

    fun deleteAccount() {
        viewModelScope.launch { DeleteAccountJob(this@AuthViewModel).run() }
    }
}
