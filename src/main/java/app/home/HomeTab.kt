/*
 * Each page pairs a Material filled icon with the string resource for its label. HomeShellContent
 * sizes its pager from entries and passes the list to the sheet, so reordering the constants moves
 * the pages.
 */
package app.home

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector
import com.fenrevio.app.R

/** The pages of the home sheet's pager, in page order; the pager's page types are these. */
enum class HomeTab(val icon: ImageVector, @StringRes val labelRes: Int) {
    STATUS(Icons.Filled.Home, R.string.home_tab_status),
    REWARD(Icons.Filled.Star, R.string.home_tab_rewards),
    SETTINGS(Icons.Filled.Settings, R.string.settings_title),
    MAIN(Icons.Filled.Menu, R.string.home_tab_more),
}
