/*
 * Behaves as one of two callbacks, chosen by variant. Variant 0 takes a NavOptionsBuilder and
 * configures it. Any other variant takes a route string and navigates there.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

class NavCallback(private val variant: Int, private val navController: NavController) :
    (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                // An argument of any other type throws ClassCastException.
                val options = value as NavOptionsBuilder
                // Pop back to the graph's start destination, keeping its state, and avoid duplicate copies
                options.popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }
                options.launchSingleTop = true
                options.restoreState = true
            }
            else -> {
                val route = value as String
                // A variant-0 instance serves as the options lambda, so every route reached this
                // way pops to the start destination with saved state and reuses a top copy.
                navController.navigate(route, NavCallback(0, navController))
            }
        }
    }
}
