/*
 * Turns a fixed integer index into one navigation step on a shared NavController, packaged as a
 * no-argument callback that a screen can pass as a click handler. NavActions serves the home menu
 * and the account and server screens, while AuthActions serves the account screen alone. Neither
 * keeps state beyond the controller and index fixed at construction. Each call performs exactly
 * one navigate or pop.
 */
package app.navigation

import androidx.navigation.NavController

/**
 * One navigation action per index: 0-8 open the home menu's routes, 9-19 move between the account and
 * server screens, the rest go back.
 */
class NavActions(private val navController: NavController, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            in 0..8 -> NavCallback(1, navController)(ROUTES[index])
            9 -> navController.navigate("register")
            10 -> navController.navigate("forgot_password")
            13 -> navController.navigate("login")
            // The false argument keeps "home" itself on the stack and pops only the entries above
            // it. Indexes 12, 15 and 16 are not listed and go back through else.
            11, 14, 18 -> navController.popBackStack("home", false)
            19 -> NavCallback(1, navController)("settings")
            17 -> {
                // Sign-in shows the reset mail's message (RouteScreen reads it from its entry).
                navController.previousBackStackEntry?.savedStateHandle?.set("auth_success_message_key", "auth_reset_email_sent")
                navController.popBackStack()
            }
            else -> navController.popBackStack()
        }
    }

    private companion object {
        val ROUTES = listOf("vip", "servers", "rewards", "privacy", "settings", "stats", "support", "account", "split_tunnel")
    }
}

/** The account screen's actions: 0 opens sign-in, 1 registration, any other value goes back. */
class AuthActions(private val navController: NavController, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> navController.navigate("login")
            1 -> navController.navigate("register")
            else -> navController.popBackStack()
        }
    }
}
