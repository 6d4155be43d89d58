package app.auth2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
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
     * The initial state has no keys set, is not loading, and starts at the DETAILS register step.
     */
    internal val uiState: MutableStateFlow<AuthUiState> =
        MutableStateFlow(AuthUiState(null, false, null, null, RegisterStep.DETAILS, null, false));

    /**
     * This is a read-only view for the UI. Only this package writes to uiState.
     */
    val uiStateFlow: StateFlow<AuthUiState> = uiState.asStateFlow();

    init {
        // Both jobs run concurrently in viewModelScope and are cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(block = AuthStartupJob(this, null));
        viewModelScope.launch(block = LoadPendingEmailJob(this, null));
    }

    public fun clearError() {
        uiState.update { state ->
            state.copy(
                isLoading = false,
            )
        };
    }

    /**
     * Stops loading and sets errorKey to message. A null message clears the error.
     */
    public fun showError(message: String?) {
        uiState.update { state ->
            state.copy(
                isLoading = false,
                errorKey = message,
            )
        };
    }
}
