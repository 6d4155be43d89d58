/*
 * Draws two home pages as stateless composables that only forward taps to handlers supplied by the
 * caller. Neither keeps state beyond a remembered scroll position. A null modifier falls back to
 * the plain Modifier before width and padding are added.
 */
package app.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.textPrimaryColor
import com.fenrevio.app.R

/** The rewards page: its content, the rewarded-ad entry and the VIP upgrade. */
@Composable
fun RewardedAdGate(
    content: @Composable () -> Unit,
    onRewardsClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    modifier: Modifier? = null,
    enabled: Boolean,
) {
    // Children sit 12 dp apart, inside 16 dp of padding on every side.
    Column((modifier ?: Modifier).fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        content()
        // Only the rewards button follows enabled; the upgrade button is always clickable.
        Button(onClick = onRewardsClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.home_tab_rewards))
        }
        OutlinedButton(onClick = onUpgradeClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.vip_upgrade_cta))
        }
    }
}

/** The "more" page: one row per destination that has no page of its own. */
@Composable
fun renderMainScreen(
    onServersClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    modifier: Modifier? = null,
    onStatsClick: () -> Unit,
    onSupportClick: () -> Unit,
    onAccountClick: () -> Unit,
    onSplitTunnelClick: () -> Unit,
    scrollable: Boolean,
) {
    // Rows appear in list order. Each pair holds a string resource and the handler its row calls.
    val rows = listOf(
        R.string.home_menu_servers to onServersClick,
        R.string.home_menu_privacy to onPrivacyClick,
        R.string.stats_title to onStatsClick,
        R.string.support_title to onSupportClick,
        R.string.home_menu_account to onAccountClick,
        R.string.split_tunnel_title to onSplitTunnelClick,
    )
    val base = (modifier ?: Modifier).fillMaxWidth()
    // With scrollable false the column does not scroll, so rows past the available height are cut
    // off unless a parent scrolls.
    Column(if (scrollable) base.verticalScroll(rememberScrollState()) else base) {
        // clickable is applied before padding, so the whole padded full-width row takes the tap,
        // not just the text.
        rows.forEach { (label, onClick) ->
            Text(
                stringResource(label),
                Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
                color = textPrimaryColor(),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
