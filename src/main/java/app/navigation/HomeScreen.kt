package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.home.MainScreen

/**
 * Builds one remembered callback per MainScreen action, using HomePresenter indices 0 to 8. They
 * are passed positionally in the order of MainScreen's parameters, so reordering either side swaps
 * which action each button triggers.
 */
@Composable
fun HomeScreen(
    loggedIn: Boolean,
    onBack: () -> Unit,
    innerContent: @Composable () -> Unit,
    navController: NavController,
    onDismiss: () -> Unit
) {
    val onVpnConnect = remember(navController) { HomePresenter(navController, 0) }
    val onServersClick = remember(navController) { HomePresenter(navController, 1) }
    val onRewardsClick = remember(navController) { HomePresenter(navController, 2) }
    val onPrivacyClick = remember(navController) { HomePresenter(navController, 3) }
    val onSettingsClick = remember(navController) { HomePresenter(navController, 4) }
    val onStatsClick = remember(navController) { HomePresenter(navController, 5) }
    val onSupportClick = remember(navController) { HomePresenter(navController, 6) }
    val onAccountClick = remember(navController) { HomePresenter(navController, 7) }
    val onInfoClick = remember(navController) { HomePresenter(navController, 8) }
    MainScreen(
        loggedIn,
        onBack,
        innerContent,
        onVpnConnect,
        onServersClick,
        onRewardsClick,
        onPrivacyClick,
        onSettingsClick,
        onStatsClick,
        onSupportClick,
        onAccountClick,
        onInfoClick,
        onDismiss,
        null
    )
}
