/*
 * Wraps StatsScreen in an object, so navigation code can call StatsRoute.Content() without passing
 * anything.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.ui2.StatsScreen

/**
 * The "stats" route renders this; it only delegates to StatsScreen.
 */
object StatsRoute {
    @Composable
    fun Content() {
        StatsScreen()
    }
}
