/*
 * Shows a dropdown of home destinations whose visibility the caller owns; items only run their
 * callbacks and never close the menu themselves.
 */
package app.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenrevio.app.R

/** The home menu: one entry per destination, in the order of the home screen's navigation callbacks. */
@Composable
fun HomeActionMenu(
    visible: Boolean,
    onDismiss: () -> Unit,
    onVipClick: () -> Unit,
    onServersClick: () -> Unit,
    onRewardsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onStatsClick: () -> Unit,
    onSupportClick: () -> Unit,
    onAccountClick: () -> Unit,
    onSplitTunnelClick: () -> Unit,
    modifier: Modifier?
) {
    // A null modifier falls back to the empty Modifier; the Box anchors the menu, which opens
    // relative to the Box's position.
    Box(modifier ?: Modifier) {
        // onDismiss runs on outside taps and back presses; the menu stays open until the caller
        // sets visible to false.
        DropdownMenu(expanded = visible, onDismissRequest = onDismiss) {
            // Titles come from string resources, so they follow the app's locale; the order of
            // these items is the order on screen.
            DropdownMenuItem(text = { Text(stringResource(R.string.vip_title)) }, onClick = onVipClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.home_menu_servers)) }, onClick = onServersClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.home_tab_rewards)) }, onClick = onRewardsClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.home_menu_privacy)) }, onClick = onPrivacyClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.settings_title)) }, onClick = onSettingsClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.stats_title)) }, onClick = onStatsClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.support_title)) }, onClick = onSupportClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.home_menu_account)) }, onClick = onAccountClick)
            DropdownMenuItem(text = { Text(stringResource(R.string.split_tunnel_title)) }, onClick = onSplitTunnelClick)
        }
    }
}
