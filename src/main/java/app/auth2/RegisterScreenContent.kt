/*
 * Renders the registration flow in one of two layouts, chosen by the register step in the shared
 * UI state. At the details step it shows the form, whose sections bind to the name, e-mail,
 * password, confirm, terms and UI states, ending in a register section driven by the view model.
 * At any other step it shows a verification screen for the pending e-mail with two step-action
 * sections. Every section is wrapped in an animated fade.
 */
package app.auth2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui4.AnimatedFadeContent

/** Content for register screen mode. */
internal class RegisterScreenContent(
    private val uiState: MutableState<AuthUiState>,
    private val displayNameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmPasswordState: MutableState<String>,
    private val termsState: MutableState<Boolean>,
    private val viewModel: AuthViewModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope): Unit {
        // The details step returns early after the form. Every other step, including VERIFY_EMAIL,
        // falls through to the verification layout.
        if (uiState.value.registerStep == RegisterStep.DETAILS) {
            AnimatedFadeContent(4) { StateContent(displayNameState, 6) }
            AnimatedFadeContent(5) { StateContent(emailState, 7) }
            AnimatedFadeContent(6) { PairContent(passwordState, confirmPasswordState, 1) }
            AnimatedFadeContent(7) { StateContent(passwordState, 8) }
            AnimatedFadeContent(8) { PairContent(termsState, confirmPasswordState, 2) }
            AnimatedFadeContent(9) { StateContent(uiState, 9) }
            AnimatedFadeContent(10) {
                RegisterContent(
                    viewModel = viewModel,
                    emailState = emailState,
                    passwordState = passwordState,
                    termsState = termsState,
                    displayNameState = displayNameState,
                    uiState = uiState,
                )
            }
            return
        }
        val pendingEmail = uiState.value.pendingVerificationEmail ?: emailState.value.trim().lowercase()
        AnimatedFadeContent(4) { HeaderContent(pendingEmail, 1) }
        AnimatedFadeContent(5) { TextBlock(R.string.auth_verify_email_body, MutedText) }
        AnimatedFadeContent(6) { TextBlock(R.string.auth_verify_email_help, MutedText) }
        AnimatedFadeContent(7) { StateContent(uiState, 10) }
        // Both action rows share the view model and UI state and differ only in the index passed.
        AnimatedFadeContent(8) { StepActions(viewModel, uiState, 2) }
        AnimatedFadeContent(9) { StepActions(viewModel, uiState, 3) }
    }
}
