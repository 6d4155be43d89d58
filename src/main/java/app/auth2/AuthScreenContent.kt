/*
 * Builds an authentication form as a column of sections, each wrapped in an animated fade, that
 * read and write the field states passed in. The field, submit and view-model sections are always
 * composed. The banner and navigation sections appear only when the e-mail is not blank and a
 * banner is present. A terms hint is added only when not in sign-in mode.
 */
package app.auth2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui4.AnimatedFadeContent

internal class AuthScreenContent(
    private val email: String,
    private val banner: BannerState?,
    private val isSignIn: Boolean,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmPasswordState: MutableState<String>,
    private val onSubmit: () -> Unit,
    private val displayNameState: MutableState<String>,
    private val viewModel: AuthViewModel,
    private val navigationHost: NavigationHost,
) {
    @Composable
    operator fun invoke(scope: ColumnScope): Unit {
        AnimatedFadeContent(4) { StateContent(emailState, 4) }
        AnimatedFadeContent(5) { PairContent(passwordState, confirmPasswordState, 0) }
        AnimatedFadeContent(6) { ActionContent(onSubmit, 3) }
        AnimatedFadeContent(7) { StateContent(displayNameState, 5) }
        AnimatedFadeContent(8) { ScreenContent(viewModel, emailState, passwordState, displayNameState) }
        // Early return: an e-mail such as "  " or a null banner stops composition here, so no
        // later section renders. Past this check the banner is smart-cast to non-null for the
        // navigation section.
        if (email.isBlank() || banner == null) return
        AnimatedFadeContent(9) { BannerContent() }
        AnimatedFadeContent(10) {
            NavigationContent(isSignIn, viewModel, navigationHost, banner, displayNameState)
        }
        if (!isSignIn) {
            AnimatedFadeContent(11) { TextBlock(R.string.auth_terms_hint, MutedText) }
        }
    }
}
