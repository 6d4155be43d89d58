/*
 * Builds the app's navigation graph. The class is itself a function of NavGraphBuilder, so it can
 * go wherever a graph-building lambda is expected. Each invoke call registers thirteen routes
 * through appComposable, and each route passes the values captured by the constructor to a screen
 * composable. An integer variant picks the screen: ListScreen 0 or 1, ParameterizedScreen 0 or 1,
 * and RouteScreen 0 to 6.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.model.Language
import app.nav.appComposable

class AppNavGraph(
    private val loggedIn: Boolean,
    private val onBack: () -> Unit,
    private val innerContent: @Composable () -> Unit,
    private val navController: NavController,
    private val onDismiss: () -> Unit,
    private val language: Language
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.appComposable("home") {
            HomeScreen(
                loggedIn,
                onBack,
                innerContent,
                navController,
                onDismiss
            )
        }
        builder.appComposable("servers") { ListScreen(0, navController, innerContent) }
        builder.appComposable("stats") { StatsRoute.Content() }
        builder.appComposable("settings") { ParameterizedScreen(navController, onDismiss, 0) }
        // This route and the other RouteScreen routes pass the back stack entry `it`, which the
        // login branch uses to read its saved state handle.
        builder.appComposable("privacy") { RouteScreen(3, navController, it) }
        builder.appComposable("split_tunnel") { RouteScreen(4, navController, it) }
        builder.appComposable("rewards") { ListScreen(1, navController, innerContent) }
        builder.appComposable("support") { RouteScreen(5, navController, it) }
        builder.appComposable("account") { RouteScreen(6, navController, it) }
        // Unlike settings, this route passes language instead of onDismiss, with variant 1.
        builder.appComposable("vip") { ParameterizedScreen(navController, language, 1) }
        builder.appComposable("login") {
            RouteScreen(0, navController, it)
        }
        builder.appComposable("register") {
            RouteScreen(1, navController, it)
        }
        builder.appComposable("forgot_password") {
            RouteScreen(2, navController, it)
        }
    }
}
