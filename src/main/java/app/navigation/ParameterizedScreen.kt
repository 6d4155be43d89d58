/*
 * Chooses the screen to draw from variant and casts argument to the type that screen takes.
 * Callers must pass a () -> Unit for variant 0 and a Language otherwise, or the cast fails. The
 * two VIP callbacks are remembered per NavController, and index 12, which NavActions does not
 * list, goes back.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.model.Language
import app.settings.SettingsHost
import app.subscription.VipScreen

/**
 * Variant 0 is the settings screen, closed by the given action; any other value is VIP in the given
 * language, whose sign-in button opens login.
 */
@Composable
fun ParameterizedScreen(navController: NavController, argument: Any?, variant: Int) {
    when (variant) {
        0 -> SettingsHost(false, navController, argument as () -> Unit)
        else -> VipScreen(
            argument as Language, remember(navController) { NavActions(navController, 12) },
            remember(navController) { NavActions(navController, 13) }
        )
    }
}
