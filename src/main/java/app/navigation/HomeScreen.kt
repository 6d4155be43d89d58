package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.home.MainScreen

/**
 * Builds one remembered callback per MainScreen action, using NavActions indices 0 to 8. They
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
    val onVipClick = remember(navController) { NavActions(navController, 0) }
    val onServersClick = remember(navController) { NavActions(navController, 1) }
    val onRewardsClick = remember(navController) { NavActions(navController, 2) }
    val onPrivacyClick = remember(navController) { NavActions(navController, 3) }
    val onSettingsClick = remember(navController) { NavActions(navController, 4) }
    val onStatsClick = remember(navController) { NavActions(navController, 5) }
    val onSupportClick = remember(navController) { NavActions(navController, 6) }
    val onAccountClick = remember(navController) { NavActions(navController, 7) }
    val onSplitTunnelClick = remember(navController) { NavActions(navController, 8) }
    MainScreen(
        loggedIn,
        onBack,
        innerContent,
        onVipClick,
        onServersClick,
        onRewardsClick,
        onPrivacyClick,
        onSettingsClick,
        onStatsClick,
        onSupportClick,
        onAccountClick,
        onSplitTunnelClick,
        onDismiss,
        null
    )
}
