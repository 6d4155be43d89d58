/*
 * Shows the servers screen for variant 0 and the rewards screen for any other variant. Its
 * NavActions callbacks are remembered against navController, so recomposition reuses them until
 * the controller changes.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.main.ServersScreen
import app.ui4.RewardsScreen

@Composable
fun ListScreen(variant: Int, navController: NavController, innerContent: @Composable () -> Unit) {
    when (variant) {
        0 -> {
            val onServerClick = remember(navController) { NavActions(navController, 18) }
            val onSettings = remember(navController) { NavActions(navController, 19) }
            ServersScreen(
                innerContent,
                onServerClick = onServerClick,
                onSettingsClick = onSettings
            )
        }
        else -> {
            // Any variant other than 0 reaches here, so the rewards route's 1 is only one such
            // value.
            val back = remember(navController) { NavActions(navController, 28) }
            RewardsScreen(back, innerContent, null)
        }
    }
}
