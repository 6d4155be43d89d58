/*
 * Builds the main home screen from HomeViewModel's uiState. Each new state recomposes the body,
 * which derives the connected server, the label key and the formatted traffic before drawing. Two
 * layers share a BoxWithConstraints: a centred column of controls, then a pager sheet drawn above
 * it. The sheet's drag progress feeds back into the column's alpha through a remembered float
 * state. Navigation handlers pass straight through to the sheet, while the connect toggle and menu
 * opening are also wired to the power button.
 */
package app.home

import android.text.format.Formatter
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ReconnectingState
import app.model.ConnectionMode
import app.startup.FocusActionHandler
import app.theme.SuccessColor
import app.theme.panelBorderColor
import app.ui.components.PowerToggle
import com.fenrevio.app.R

/**
 * The home body: top bar, connect button with its label and state text, traffic row, then the
 * session sheet over the lower part of the screen.
 */
@Composable
fun HomeShellContent(
    viewModel: HomeViewModel,
    innerPadding: PaddingValues,
    onToggle: () -> Unit,
    onMenuClick: () -> Unit,
    sheetExpanded: MutableState<Boolean>,
    density: Density,
    innerContent: @Composable () -> Unit,
    onVipClick: () -> Unit,
    onServersClick: () -> Unit,
    onRewardsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onStatsClick: () -> Unit,
    onSupportClick: () -> Unit,
    onAccountClick: () -> Unit,
    onSplitTunnelClick: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val connected = state.connectionState as? ConnectedState
    val isConnected = connected != null
    // While connected, the connected server is shown. Otherwise the user's selection is shown, and
    // null falls back to the best-server label below.
    val server = connected?.server ?: state.selectedServer
    val traffic = state.trafficStats
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // The page count comes from HomeTab, so adding an entry adds a page.
    val pagerState = rememberPagerState { HomeTab.entries.size }
    // The content behind the sheet fades as the sheet opens.
    val contentAlpha = remember { mutableFloatStateOf(1f) }
    // The border turns green at 55% opacity when connected, otherwise the panel border at 45%,
    // animating over 400 ms.
    val borderColor = animateColorAsState(
        if (isConnected) SuccessColor.copy(alpha = 0.55f) else panelBorderColor().copy(alpha = 0.45f),
        tween(400),
        label = "sheetBorder"
    )
    // The lambda is rebuilt only when viewModel changes. Each tap builds a FocusActionHandler with
    // 1 and invokes it, discarding the result.
    val onPingClick = remember(viewModel) { { FocusActionHandler(1, viewModel)(); Unit } }
    // Connected is checked first, so a connected session with no selected server still shows
    // disconnect.
    val label = when {
        isConnected -> "disconnect"
        state.selectedServer == null -> "smart"
        else -> "idle"
    }
    BoxWithConstraints(Modifier.fillMaxSize().padding(innerPadding)) {
        // Alpha is read inside the graphics layer, so fading the column redraws it without
        // recomposing or remeasuring.
        Column(
            Modifier.fillMaxSize().graphicsLayer { alpha = contentAlpha.floatValue },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HomeTopBar(onMenuClick, onAccountClick)
            Spacer(Modifier.height(16.dp))
            // The last argument is true in both the connecting and reconnecting states.
            PowerToggle(true, isConnected, onToggle, onMenuClick, 144, state.connectionState is ConnectingState || state.connectionState is ReconnectingState)
            Spacer(Modifier.height(12.dp))
            // AnimatedContent keys on the label string, so the transition runs only when the key
            // changes, not on every recomposition.
            AnimatedContent(label, label = "toggleLabel", content = AnimatedStatusContent.labelContent)
            Spacer(Modifier.height(4.dp))
            AnimatedContent(state.connectionState, label = "connectionState") {
                ConnectionStateContent(it, showIcon = true, isHighlighted = false)
            }
            Spacer(Modifier.height(8.dp))
            ModeSelector(state.connectionMode, viewModel::setConnectionMode)
            Spacer(Modifier.height(8.dp))
            // Speeds are passed to Android's Formatter as byte counts, so 1536 becomes about 1.5
            // kB/s.
            StatusContent(
                Formatter.formatShortFileSize(context, traffic.downloadSpeed) + "/s",
                Formatter.formatShortFileSize(context, traffic.uploadSpeed) + "/s",
                isConnected,
                connected?.connectedAt
            )
            Spacer(Modifier.height(8.dp))
            innerContent()
        }
        // The arguments are positional. The column's alpha becomes 1 minus the callback's value,
        // so 0 leaves the column opaque and 1 hides it.
        val sheet = SheetContent(
            density, { contentAlpha.floatValue = 1f - it }, scope, focusRequester, 0.dp, 64.dp, 8.dp, 80.dp,
            sheetExpanded, borderColor, isConnected, pagerState, server, connected?.connectedAt,
            server?.name ?: stringResource(R.string.label_best_server), server?.protocol?.name ?: "",
            state.publicIp, Formatter.formatShortFileSize(context, traffic.downloadBytes + traffic.uploadBytes),
            state.isMeasuringPing, onPingClick, isConnected, onToggle, onMenuClick, HomeTab.entries,
            onRewardsClick, onServersClick, onPrivacyClick, onStatsClick, onSupportClick, onAccountClick,
            onVipClick, onSplitTunnelClick
        )
        // Content is a member composable of SheetContent, and with(sheet) supplies its receiver.
        // Because it comes after the column in the box, the sheet draws over it.
        with(sheet) { Content() }
    }
}

/** One chip per connection mode; the chosen one is saved for the next connect. */
@Composable
private fun ModeSelector(mode: ConnectionMode, onSelect: (ConnectionMode) -> Unit) {
    // Labels are matched to ConnectionMode.entries by index, so this list must keep the enum's
    // order and length. An enum with more entries throws IndexOutOfBoundsException.
    val labels = listOf(R.string.home_mode_auto, R.string.home_mode_gaming, R.string.home_mode_streaming)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ConnectionMode.entries.forEachIndexed { i, entry ->
            FilterChip(mode == entry, { onSelect(entry) }, { Text(stringResource(labels[i])) })
        }
    }
}
