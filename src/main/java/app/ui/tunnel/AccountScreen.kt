/*
 * Chooses between two layouts based on the auth view model's account. When signed out, it shows a
 * prompt with sign-in and sign-up entries; when signed in, it shows the account view with the plan
 * and actions. State is collected with lifecycle awareness, so collection pauses while the screen
 * is stopped.
 */
package app.ui.tunnel

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.auth2.AuthViewModel
import app.theme.AppColors
import app.ui4.GradientButton
import app.ui4.MessageBanner
import app.ui4.PromptAction
import app.ui4.TitledScreen
import com.fenrevio.app.R

/** The account screen: sign-in and sign-up entries when signed out; the account, sign-out and deletion when signed in. */
@Composable
fun AccountScreen(onLogin: () -> Unit, onRegister: () -> Unit, onBack: () -> Unit, modifier: Modifier?) {
    val viewModel: AuthViewModel = hiltViewModel()
    // Reading value here makes every state change recompose the whole screen.
    val state = viewModel.uiStateFlow.collectAsStateWithLifecycle().value
    val account = state.account
    if (account == null) {
        TitledScreen(
            stringResource(R.string.account_title), stringResource(R.string.account_signed_out), onBack, modifier,
            actions = { PromptAction(stringResource(R.string.auth_no_account), stringResource(R.string.auth_sign_up), onRegister) },
        ) {
            MessageBanner(state.errorKey, state.successKey)
            GradientButton(stringResource(R.string.common_email), onLogin, true, false)
        }
        // The early return keeps the signed-in layout from also being composed.
        return
    }
    // A missing display name falls back to the screen title, and a missing email falls back to an
    // empty subtitle.
    TitledScreen(account.displayName ?: stringResource(R.string.account_title), account.email.orEmpty(), onBack, modifier) {
        Text(account.plan.name, color = AppColors.labelColor())
        MessageBanner(state.errorKey, state.successKey)
        // Both account actions are disabled while isLoading is true, so a second tap cannot start
        // another request in the meantime.
        GradientButton(stringResource(R.string.account_sign_out), viewModel::signOut, !state.isLoading, false)
        TextButton(viewModel::deleteAccount, enabled = !state.isLoading) {
            Text(stringResource(R.string.account_delete), color = AppColors.error)
        }
    }
}
