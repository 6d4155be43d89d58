/*
 * Calls onSent on each invocation only when the current successKey equals auth_reset_email_sent;
 * any other key, null included, does nothing.
 */
package app.auth2

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class ResetEmailSentEffect(
    private val onSent: () -> Unit,
    private val uiState: State<AuthUiState>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (uiState.value.successKey == "auth_reset_email_sent") {
            this.onSent.invoke();
        }
    }
}
