/*
 * Restores a stored pending-verification e-mail into the UI state and moves the registration to
 * the verify step.
 */
package app.auth2

import kotlinx.coroutines.flow.update

/** Moves an unfinished registration to the verify step for the stored e-mail. */
internal class LoadPendingEmailJob(private val viewModel: AuthViewModel) {
    suspend fun run(): Unit {
        // A null e-mail means nothing is pending, so the state is left untouched.
        val email: String? = viewModel.repository.getPendingVerificationEmail()
        if (email != null) viewModel.uiState.update {
            // After completion, the current step and e-mail are kept, so a late load cannot reopen
            // verification.
            val pendingEmail: String? =
                if (it.registrationCompleted) it.pendingVerificationEmail else email
            val step: RegisterStep =
                if (it.registrationCompleted) it.registerStep else RegisterStep.VERIFY_EMAIL
            it.copy(registerStep = step, pendingVerificationEmail = pendingEmail)
        }
    }
}
