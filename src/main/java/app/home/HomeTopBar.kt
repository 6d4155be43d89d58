/*
 * Draws the home top bar as a 48 dp row with two icon buttons, each in a 48 dp box at one end. The
 * icons live as composable lambda values in an object, are passed as the buttons' content, and
 * take their tint from the theme's TextColor.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.TextColor
import com.fenrevio.app.R

/** The icons of the home top bar's two buttons. */
object HomeIcons {
    /**
     * Each lambda calls stringResource when composed, so the content description follows the
     * current locale and configuration.
     */
    val leading: @Composable () -> Unit = { Icon(Icons.Filled.Menu, stringResource(R.string.home_menu_open), tint = TextColor()) }
    val trailing: @Composable () -> Unit = { Icon(Icons.Filled.AccountCircle, stringResource(R.string.home_menu_account), tint = TextColor()) }
}

/** The home top bar: the menu button at the start, the account button at the end. */
@Composable
fun HomeTopBar(onMenuClick: () -> Unit, onTrailingClick: () -> Unit) {
    // The fixed 48 dp height matches the buttons, so the row never grows with its content.
    Row(Modifier.fillMaxWidth().height(48.dp), Arrangement.Start, Alignment.CenterVertically) {
        Box(Modifier.width(48.dp), Alignment.CenterStart) {
            // The 48 dp button fills its 48 dp box, so the box's alignment has no visible effect.
            IconButton(onMenuClick, Modifier.size(48.dp), content = HomeIcons.leading)
        }
        // The weighted spacer takes the leftover width, pinning the two 48 dp
        // boxes to opposite ends of the row.
        Spacer(Modifier.weight(1f))
        Box(Modifier.width(48.dp), Alignment.CenterEnd) {
            IconButton(onTrailingClick, Modifier.size(48.dp), content = HomeIcons.trailing)
        }
    }
}
