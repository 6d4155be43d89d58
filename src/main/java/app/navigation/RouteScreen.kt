/*
 * Selects and wires the screen for an integer route code. Each screen's callbacks come from
 * NavActions with fixed indices, or from AuthActions for the final branch. They are remembered
 * against navController, so recomposition reuses them. The login branch also watches a message
 * stored on its own back stack entry and passes it to LoginScreen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.notify.DeferredAction
import app.ui.main.SplitTunnelScreen
import app.ui.support.SupportScreen
import app.ui.tunnel.AccountScreen
import app.ui2.ForgotPasswordScreen
import app.ui2.LoginScreen
import app.ui2.RegisterScreen
import app.ui4.PrivacyScreen

/**
 * Dispatches on screen: 0 login, 1 register, 2 forgot password, 3 privacy, 4 SplitTunnelScreen, 5
 * support. Any other value falls to the last branch.
 */
@Composable
fun RouteScreen(screen: Int, navController: NavController, backStackEntry: NavBackStackEntry) {
    when (screen) {
        0 -> {
            // The flow holds null until something sets this key on the entry's saved state handle,
            // so LoginScreen first receives null.
            val authSuccessMessage = backStackEntry.savedStateHandle
                .getStateFlow<String?>("auth_success_message_key", null)
            // collectAsState makes this composable recompose whenever the stored message changes,
            // and its current value goes to LoginScreen.
            val successMessage = authSuccessMessage.collectAsState()
            val onNavigateRegister = remember(navController) { NavActions(navController, 9) }
            val onNavigateForgot = remember(navController) { NavActions(navController, 10) }
            val onLoginSuccess = remember(navController) { NavActions(navController, 11) }
            val onBack = remember(navController) { NavActions(navController, 12) }
            // This lambda is keyed on backStackEntry because DeferredAction is built from the
            // entry. Each call builds a fresh DeferredAction and invokes it. The trailing Unit
            // gives the lambda a () -> Unit shape whatever invoke returns.
            val clearSuccessMessage = remember(backStackEntry) { { DeferredAction(backStackEntry, 2)(); Unit } }
            LoginScreen(
                onNavigateRegister,
                onNavigateForgot,
                onLoginSuccess,
                onBack,
                successMessage.value,
                clearSuccessMessage
            )
        }
        1 -> {
            val onNavigateLogin = remember(navController) { NavActions(navController, 13) }
            val onRegisterSuccess = remember(navController) { NavActions(navController, 14) }
            val onBack = remember(navController) { NavActions(navController, 15) }
            RegisterScreen(onNavigateLogin, onRegisterSuccess, onBack)
        }
        2 -> {
            val onBack = remember(navController) { NavActions(navController, 16) }
            val onResetEmailSent = remember(navController) { NavActions(navController, 17) }
            ForgotPasswordScreen(onBack, onResetEmailSent)
        }
        3 -> {
            val onBack = remember(navController) { NavActions(navController, 26) }
            // modifier is passed as an explicit null here and in the two branches below.
            PrivacyScreen(onBackClick = onBack, modifier = null)
        }
        4 -> {
            val onBack = remember(navController) { NavActions(navController, 27) }
            SplitTunnelScreen(onBack = onBack, modifier = null)
        }
        5 -> {
            val onBack = remember(navController) { NavActions(navController, 29) }
            SupportScreen(onBackClick = onBack, modifier = null)
        }
        else -> {
            // The account route's 6 lands in this branch. Any other unmatched code also shows
            // AccountScreen, whose three callbacks use AuthActions indices 0 to 2.
            val onLogin = remember(navController) { AuthActions(navController, 0) }
            val onRegister = remember(navController) { AuthActions(navController, 1) }
            val onBack = remember(navController) { AuthActions(navController, 2) }
            AccountScreen(onLogin, onRegister, onBack, null)
        }
    }
}
