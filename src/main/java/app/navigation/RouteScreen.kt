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
            // This is null until something stores a message under this key in the entry's
            // SavedStateHandle. Collecting it recomposes the login screen whenever it changes.
            val authSuccessMessage = backStackEntry.savedStateHandle
                .getStateFlow<String?>("auth_success_message_key", null)
            val bgColor = authSuccessMessage.collectAsState()
            // Keyed on navController, so these callbacks are rebuilt only when the controller
            // changes, not on every recomposition.
            val handleOpenAsAsset = remember(navController) { HomePresenter(navController, 9) }
            val bubbleBorder = remember(navController) { HomePresenter(navController, 10) }
            val drawOver = remember(navController) { HomePresenter(navController, 11) }
            val translationX = remember(navController) { HomePresenter(navController, 12) }
            // Keyed on the back stack entry instead, so a new entry gets a fresh action.
            val onLoginSuccess = remember(backStackEntry) { { DeferredAction(backStackEntry, 2)(); Unit } }
            LoginScreen(
                handleOpenAsAsset,
                bubbleBorder,
                drawOver,
                translationX,
                bgColor.value,
                onLoginSuccess
            )
        }
        1 -> {
            val handleTouch = remember(navController) { HomePresenter(navController, 13) }
            val drawBytecodeButtons = remember(navController) { HomePresenter(navController, 14) }
            val drawBubbles = remember(navController) { HomePresenter(navController, 15) }
            RegisterScreen(handleTouch, drawBytecodeButtons, drawBubbles)
        }
        2 -> {
            val translationXInternal = remember(navController) { HomePresenter(navController, 16) }
            val translationYInternal = remember(navController) { HomePresenter(navController, 17) }
            ForgotPasswordScreen(translationXInternal, translationYInternal)
        }
        3 -> {
            val padding = remember(navController) { HomePresenter(navController, 26) }
            PrivacyScreen(onBackClick = padding, modifier = null)
        }
        4 -> {
            val padding = remember(navController) { HomePresenter(navController, 27) }
            SplitTunnelScreen(onBack = padding, modifier = null)
        }
        5 -> {
            val padding = remember(navController) { HomePresenter(navController, 29) }
            SupportScreen(onBackClick = padding, modifier = null)
        }
        else -> {
            // Any screen value above 5 lands here, including the 6 passed from the graph.
            val navAction = remember(navController) { AuthActions(navController, 0) }
            val handleActionUp = remember(navController) { AuthActions(navController, 1) }
            val navBack = remember(navController) { AuthActions(navController, 2) }
            AccountScreen(navAction, handleActionUp, navBack, null)
        }
    }
}
