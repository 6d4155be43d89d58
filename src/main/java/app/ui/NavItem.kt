/*
 * Holds the route, label and icon of one navigation entry as a value type.
 */
package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class NavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
) {
    override fun toString(): String = "ViraxNavItem(route=$route, label=$label, icon=$icon)"
}
