/*
 * Composable that picks one of four pager pages from tab and forwards to each page only the state
 * and click handlers it uses, though the caller must supply every value.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.VpnServer
import app.settings.SettingsHost
import app.theme.textSecondaryColor
import com.fenrevio.app.R

/**
 * Renders one pager page by looking up its type.
 */
@Composable
fun PagerPageContent(
    tab: HomeTab,
    isConnected: Boolean,
    connectedSince: Long?,
    primaryText: String,
    secondaryText: String,
    detailText: String,
    extraText: String,
    server: VpnServer?,
    isMeasuringPing: Boolean,
    onPingClick: () -> Unit,
    onRewardsClick: () -> Unit,
    onServersClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onStatsClick: () -> Unit,
    onSupportClick: () -> Unit,
    onAccountClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    onSplitTunnelClick: () -> Unit,
) {
    // Every page fills the pager and shows the content for its page type.
    Box(Modifier.fillMaxSize()) {
        when (tab) {
            // The status page is the only one given connection state, server, ping progress and
            // the ping handler.
            HomeTab.STATUS -> StatusPanel(
                isConnected, connectedSince, primaryText, secondaryText, detailText, extraText,
                server, isMeasuringPing, onPingClick
            )

            // The reward page gets a hint text as its content slot and the rewards and upgrade
            // handlers, with the last two arguments passed as null and true.
            HomeTab.REWARD -> RewardedAdGate(
                { Text(stringResource(R.string.home_rewards_hint), color = textSecondaryColor(), style = MaterialTheme.typography.bodyMedium) },
                onRewardsClick, onUpgradeClick, null, true
            )

            HomeTab.SETTINGS -> SettingsHost(true)

            // The main page gets the navigation handlers, with null in the third argument
            // position.
            HomeTab.MAIN -> renderMainScreen(onServersClick, onPrivacyClick, null, onStatsClick, onSupportClick, onAccountClick, onSplitTunnelClick, true)
        }
    }
}
