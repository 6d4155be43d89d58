package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/** Adds a destination for the route to the graph, as navigation-compose's composable. */
fun NavGraphBuilder.appComposable(route: String, content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    composable(route, content = content)
