/*
 * Handles side effects when the home connection state changes: haptic feedback, post-connect work,
 * an ad after leaving the connected state, and a retry snackbar on errors. Each call compares the
 * current state with previousState and then stores the current state there. The next call
 * therefore measures against this one.
 */
package app.home

import android.app.Activity
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.lifecycle.viewModelScope
import app.model.AdPlacement
import app.model.ConnectionState
import app.model.ConnectedState
import app.model.DisconnectedState
import app.model.ErrorState
import kotlinx.coroutines.launch

suspend fun ConnectionStateEffect(
    hapticFeedback: HapticFeedback,
    context: Context,
    viewModel: HomeViewModel,
    snackbarHostState: SnackbarHostState,
    retryActionLabel: String,
    reconnectImmediately: Boolean,
    uiState: State<HomeUiState>,
    previousState: MutableState<ConnectionState?>
) {
    // During failover the function returns before previousState is updated. The state from before
    // the failover stays as the baseline for the next comparison.
    if (uiState.value.isFailoverInProgress) return
    val prevConnectionState = previousState.value
    previousState.value = uiState.value.connectionState
    // The first call only records a baseline and triggers no effects.
    if (prevConnectionState == null) return

    when (val state = uiState.value.connectionState) {
        is ConnectedState -> {
            // Haptic feedback fires on every call that sees ConnectedState, not only on a
            // transition into it.
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            if (prevConnectionState !is ConnectedState && context is Activity) {
                // A finishing or destroyed activity stops onConnected from being launched with it.
                if (context.isFinishing || context.isDestroyed) return
                viewModel.viewModelScope.launch {
                    viewModel.onConnected(context)
                }
            }
        }
        is DisconnectedState -> {
            // Disconnect effects run only on a transition, so repeated DisconnectedState values
            // stay silent.
            if (prevConnectionState !is DisconnectedState) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                if (prevConnectionState is ConnectedState && context is Activity) {
                    // Shows an app-open ad after leaving the connected state
                    viewModel.adsManager.showAd(context, AdPlacement.APP_OPEN, state)
                }
            }
        }
        is ErrorState -> {
            // showSnackbar suspends until the snackbar is dismissed or its action is pressed, so
            // the retry below waits for that result.
            val result = snackbarHostState.showSnackbar(
                message = state.message,
                actionLabel = retryActionLabel,
                withDismissAction = true
            )
            if (result == SnackbarResult.ActionPerformed) {
                // Cancelling the previous job first means at most one retry launched from here
                // runs at a time.
                viewModel.retryJob?.cancel()
                viewModel.retryJob = viewModel.viewModelScope.launch {
                    viewModel.retryConnection(reconnectImmediately)
                }
            }
        }
        else -> {}
    }
}
