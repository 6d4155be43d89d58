/*
 * Builds the bottom connection sheet of the home screen in Compose. ConnectionCard holds the
 * sheet's state: the expanded flag, the pager position and an animated border colour. It shows
 * either the compact ConnectionPanel or an expanded pager, with StatusPanel on the first page,
 * LtrContainer on every other page, and HomeTabBar below. Data only flows down as parameters into
 * shared pieces such as StatusLine, DetailCard and PingIndicator, and clicks flow back up through
 * the callbacks. ElapsedTime keeps its own one-second clock. The LTR mark and forced LTR layout
 * keep IPs, timers and ping readings in order in RTL locales.
 */
package app.home

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.model.ConnectionState
import app.model.ConnectedState
import app.model.VpnServer
import app.theme.AccentColor
import app.theme.ErrorColor
import app.theme.PrimaryColor
import app.theme.SuccessColor
import app.theme.WarningColor
import app.theme.cardColor
import app.theme.dividerColor
import app.theme.inactiveColor
import app.theme.navBarColor
import app.theme.panelBorderColor
import app.theme.textPrimaryColor
import app.theme.textSecondaryColor
import app.ui2.countryFlagEmoji
import com.fenrevio.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

val defaultSpacing = 8.dp

/**
 * Collapsed summary of the sheet. When connected it shows the status line with a running timer and
 * then the compact DetailCard. When disconnected it shows the server's ping row, if a server is
 * known, above a status line with no timer. The swipe hint row is drawn in both states.
 */
@Composable
fun ConnectionPanel(
    server: VpnServer?,
    isConnected: Boolean,
    elapsedStartMillis: Long?,
    sessionTitle: String,
    sessionSubtitle: String,
    publicIp: String,
    sessionFooter: String,
    isMeasuringPing: Boolean,
    onPingClick: (() -> Unit)?,
    modifier: Modifier
) {
    Column(modifier = modifier.padding(horizontal = 16.dp).padding(bottom = 6.dp)) {
        if (isConnected) {
            StatusLine(true, elapsedStartMillis, sessionTitle, sessionSubtitle)
            Spacer(modifier = Modifier.height(10.dp))
            // The public IP is passed as the card title, and isMeasuringPing as its spinner flag.
            DetailCard(true, publicIp, server, sessionFooter, isMeasuringPing, onPingClick)
        } else {
            // With no server there is nothing to measure, so the ping row, divider and both
            // spacers are skipped and the status line sits at the top.
            if (server != null) {
                // isMeasuringPing is passed as PingIndicator's own flag, so it selects the
                // accent colour over the dimmed success colour.
                PingIndicator(server, isMeasuringPing, onPingClick, null)
                Spacer(modifier = Modifier.height(8.dp))
                HorizontalDivider(color = dividerColor().copy(alpha = 0.35f))
                Spacer(modifier = Modifier.height(10.dp))
            }
            // Passing false hides ElapsedTime inside StatusLine, so elapsedStartMillis is not used
            // on this path.
            StatusLine(false, elapsedStartMillis, sessionTitle, sessionSubtitle)
        }
        Spacer(modifier = Modifier.height(6.dp))
        // The hint row always comes last, in both branches, and is the only part of the panel not
        // tied to connection state.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = AccentColor.copy(alpha = 0.8f)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(R.string.home_panel_swipe_hint),
                color = textSecondaryColor(),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Stacks a small secondary-coloured label over a semibold value in the caller's colour. Any
 * trailing composable is placed 6 dp after the value on the same row, so a spinner sits next to a
 * reading without moving the label.
 */
@Composable
fun LabeledValueRow(
    label: String,
    value: String,
    color: Color,
    modifier: Modifier,
    trailingContent: (@Composable () -> Unit)? = null
) {
    Column(modifier = modifier) {
        Text(text = label, color = textSecondaryColor(), style = MaterialTheme.typography.bodySmall)
        Row(modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = value,
                color = color,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            if (trailingContent != null) {
                Spacer(modifier = Modifier.width(6.dp))
                trailingContent()
            }
        }
    }
}

/**
 * Draws a label over a bold value in a caller-chosen text style, filling the width. The expanded
 * DetailCard uses it to show the IP at titleLarge size.
 */
@Composable
fun SubtitleText(text: String, value: String, color: Color, style: TextStyle) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = text, color = textSecondaryColor(), style = MaterialTheme.typography.bodySmall)
        Text(
            text = value,
            modifier = Modifier.padding(top = 4.dp),
            color = color,
            fontWeight = FontWeight.Bold,
            style = style
        )
    }
}

/**
 * Card for the IP and server details, in two layouts. Collapsed, it puts the IP on the left and
 * the protocol on the right in one row, and the server only controls whether the protocol column
 * shows. Expanded, it shows the IP large, then a divider and two rows of country, protocol,
 * session data and ping, only when a server is present. The title goes through withLtrMark so
 * dotted addresses keep their order in RTL text.
 */
@Composable
fun DetailCard(
    isConnected: Boolean,
    title: String,
    server: VpnServer?,
    footer: String,
    isMeasuringPing: Boolean,
    onPingClick: (() -> Unit)?,
    expanded: Boolean = false,
) {
    val shape = RoundedCornerShape(18.dp)

    // Clipping before the background keeps the fill inside the rounded corners, and the border is
    // drawn with the same 18 dp shape. Vertical padding grows from 10 dp to 14 dp when expanded.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(cardColor())
            .border(1.dp, dividerColor().copy(alpha = 0.5f), shape)
            .padding(horizontal = 14.dp, vertical = if (expanded) 14.dp else 10.dp)
    ) {
        if (expanded) {
            SubtitleText(
                stringResource(R.string.your_ip),
                withLtrMark(title),
                if (isConnected) SuccessColor else textPrimaryColor(),
                MaterialTheme.typography.titleLarge
            )
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.your_ip),
                        color = textSecondaryColor(),
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        text = withLtrMark(title),
                        modifier = Modifier.padding(top = 2.dp),
                        color = if (isConnected) SuccessColor else textPrimaryColor(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                // With no server the right-hand protocol column is left out and the IP column
                // takes the whole row through its weight.
                if (server != null) {
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = stringResource(R.string.protocol),
                            color = textSecondaryColor(),
                            style = MaterialTheme.typography.labelSmall
                        )
                        Text(
                            text = server.protocol.name,
                            modifier = Modifier.padding(top = 2.dp),
                            color = AccentColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                }
            }
        }
        // Every detail row below needs a server, so a null server leaves the expanded card with
        // only the large IP.
        if (server != null) {
            if (expanded) {
                Spacer(modifier = Modifier.height(12.dp))
                HorizontalDivider(color = dividerColor().copy(alpha = 0.35f))
                Spacer(modifier = Modifier.height(12.dp))
            }
            if (expanded) {
                // Both rows split the width equally through weight(1f), so each cell's label lines
                // up with the cell above it.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    LabeledValueRow(
                        stringResource(R.string.country),
                        "${countryFlagEmoji(server.countryCode)} ${server.countryName}",
                        textPrimaryColor(),
                        Modifier.weight(1f)
                    )
                    LabeledValueRow(
                        stringResource(R.string.protocol),
                        server.protocol.name,
                        AccentColor,
                        Modifier.weight(1f)
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    LabeledValueRow(stringResource(R.string.session_data), footer, textPrimaryColor(), Modifier.weight(1f))
                    val ping = server.ping
                    // A null ping shows a dash placeholder instead of a number, so the cell keeps
                    // its "ms" unit and does not collapse.
                    val pingText = ping?.let { stringResource(R.string.ping_ms, it) } ?: "\u2014 ms"
                    // Ping colour by latency; unknown ping counts as slow
                    val pingColor = when {
                        // In measuring mode the value is always the accent colour and a small
                        // spinner follows it, whatever the latency. Otherwise, for example, 120 ms
                        // falls between 80 and 150 and shows as a warning.
                        isMeasuringPing -> AccentColor
                        (ping ?: 999) < 80 -> SuccessColor
                        (ping ?: 999) < 150 -> WarningColor
                        else -> ErrorColor
                    }
                    // The spinner goes in LabeledValueRow's trailing slot, only while measuring,
                    // and sits 6 dp after the value.
                    val trailing: (@Composable () -> Unit)? = if (isMeasuringPing) {
                        { CircularProgressIndicator(modifier = Modifier.size(12.dp), strokeWidth = 2.dp) }
                    } else {
                        null
                    }
                    // The cell is made clickable only when onPingClick is non-null. Without a
                    // handler it gets no ripple or click semantics.
                    LabeledValueRow(
                        stringResource(R.string.current_ping),
                        pingText,
                        pingColor,
                        Modifier.weight(1f).then(if (onPingClick != null) Modifier.clickable(onClick = onPingClick) else Modifier),
                        trailing
                    )
                }
            }
        }
    }
}

/**
 * Root of the sheet. It fills the space it is given and anchors a bordered column to the bottom.
 * Tapping the handle toggles between the compact panel and the pager with its tab bar. Most inputs
 * are passed unchanged to ConnectionPanel, StatusPanel or LtrContainer.
 */
@Composable
fun ConnectionCard(
    server: VpnServer?,
    isConnected: Boolean,
    connectionState: ConnectionState,
    title: String,
    subtitle: String,
    publicIp: String,
    sessionData: String,
    isMeasuringPing: Boolean,
    onPingClick: (() -> Unit)?,
    isPremium: Boolean,
    onSupport: () -> Unit,
    onRewards: () -> Unit,
    onShowRewardedAd: (Context, () -> Unit) -> Unit,
    onNavigateSupport: () -> Unit,
    onNavigateRewards: () -> Unit,
    onMore: () -> Unit,
    onSwipe: () -> Unit,
    onDrag: () -> Unit,
    onLongPress: () -> Unit,
    elevation: Dp,
    onDismiss: (Float) -> Unit,
    padding: Dp,
    spacing: Dp,
    radius: Dp,
    width: Dp,
    height: Dp,
    modifier: Modifier
) {
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current
    // The timer start comes from connectedAt only when the state is a ConnectedState. Any other
    // state gives null, and ElapsedTime then shows 00:00:00.
    val elapsedStartMillis = (connectionState as? ConnectedState)?.connectedAt
    // The pager has one page per HomeTab entry, and the tab bar is built from the same list, so
    // tab indices and page indices match.
    val tabs = remember { HomeTab.entries }
    val pagerState = rememberPagerState { tabs.size }
    // The expanded flag is held with plain remember, so it returns to collapsed whenever this
    // composable leaves composition.
    var isExpanded by remember { mutableStateOf(false) }
    // The border cross-fades over 400 ms between a success tint when connected and the panel
    // border colour when not.
    val borderColor by animateColorAsState(
        targetValue = if (isConnected) {
            SuccessColor.copy(alpha = 0.55f)
        } else {
            panelBorderColor().copy(alpha = 0.45f)
        },
        animationSpec = tween(400),
        label = "panelBorder"
    )
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // The column is lifted from the bottom by the height parameter and capped at the container
        // height minus spacing. For example, with maxHeight 700 dp and spacing 24 dp the sheet is
        // at most 676 dp tall. Each measured size change is reported through onDismiss as the
        // height converted to dp.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = padding)
                .padding(bottom = height)
                .heightIn(max = maxHeight - spacing)
                .border(1.dp, borderColor, RoundedCornerShape(24.dp))
                .onSizeChanged { size -> onDismiss(with(density) { size.height.toDp().value }) }
        ) {
            // The handle's alpha and selection follow isExpanded, so it looks brighter when open.
            // Each tap also gives long-press haptic feedback.
            SheetHandle(alpha = if (isExpanded) 1f else 0f, selected = isExpanded, onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                isExpanded = !isExpanded
            })
            if (isExpanded) {
                // weight(1f, fill = false) lets the pager shrink to its content but keeps the tab
                // bar visible when the height cap is reached.
                HorizontalPager(state = pagerState, modifier = Modifier.weight(1f, fill = false)) { page ->
                    if (page == 0) {
                        StatusPanel(
                            isConnected, elapsedStartMillis, title, subtitle, publicIp, sessionData, server,
                            isMeasuringPing, onPingClick
                        )
                    } else {
                        // On any page other than the first, LtrContainer's border appears when
                        // isPremium is true, a tap calls onSupport and a long press calls
                        // onRewards.
                        LtrContainer(isPremium, onSupport, onRewards, Modifier.width(width))
                    }
                }
                // The highlighted tab follows pagerState.currentPage, so it also updates on
                // swipes. A tap animates the pager to that page in the remembered coroutine scope.
                HomeTabBar(tabs, pagerState.currentPage) { index ->
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
            } else {
                // The collapsed panel receives isMeasuringPing and onPingClick, which ConnectionPanel
                // hands on as the spinner flag and the ping click.
                ConnectionPanel(
                    server, isConnected, elapsedStartMillis, title, subtitle, publicIp, sessionData, isMeasuringPing,
                    onPingClick, Modifier
                )
            }
        }
    }
}

/**
 * Forces left-to-right layout for its content and adds an optional 12 dp rounded border. It routes
 * taps and long presses to separate callbacks through detectTapGestures.
 */
@Composable
fun LtrContainer(showBorder: Boolean, onClick: () -> Unit, onLongClick: () -> Unit, modifier: Modifier) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .then(
                    if (showBorder) Modifier.border(1.dp, dividerColor(), RoundedCornerShape(12.dp)) else Modifier
                )
                .pointerInput(onClick, onLongClick) {
                    detectTapGestures(onTap = { onClick() }, onLongPress = { onLongClick() })
                }
        )
    }
}

/**
 * Clickable full-width strip with a 40 by 4 dp pill in the centre. When selected, it uses less top
 * and bottom padding, which moves the pill up and makes the strip shorter.
 */
@Composable
fun SheetHandle(
    alpha: Float,
    selected: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(top = if (selected) 6.dp else 10.dp, bottom = if (selected) 2.dp else 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle; gets more opaque as alpha grows
        Box(
            modifier = Modifier
                .width(40.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(inactiveColor().copy(alpha = 0.25f * alpha + 0.45f))
        )
    }
}

/**
 * Shows the time since startMillis as HH:MM:SS and redraws once a second from a local clock value.
 */
@Composable
fun ElapsedTime(startMillis: Long?) {
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The effect is keyed on startMillis, so a new start time restarts the ticking loop. The loop
    // is cancelled when the composable leaves composition.
    LaunchedEffect(startMillis) {
        while (true) {
            delay(1000)
            now = System.currentTimeMillis()
        }
    }
    // A start time in the future is clamped to zero instead of showing a negative duration. A null
    // start gives 00:00:00.
    val elapsed = if (startMillis != null) (now - startMillis).coerceAtLeast(0L) else 0L
    val totalSeconds = (elapsed / 1000).coerceAtLeast(0L)
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // For example, 3,725,000 ms becomes 3725 s, which is 1 h, 2 min and 5 s, shown as "01:02:05".
    // Hours are not capped, so 100 or more hours shows three digits.
    val text = withLtrMark(String.format("%02d:%02d:%02d", hours, minutes, seconds))
    Text(
        text = text,
        color = textPrimaryColor(),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * First pager page. When disconnected it adds the panel's heading and subtitle, then shows the
 * status line and the expanded DetailCard, where the ping cell and its spinner appear.
 */
@Composable
fun StatusPanel(
    isConnected: Boolean,
    elapsedStartMillis: Long?,
    title: String,
    subtitle: String,
    publicIp: String,
    footer: String,
    server: VpnServer?,
    isMeasuringPing: Boolean,
    onPingClick: (() -> Unit)?
) {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        if (!isConnected) {
            Text(
                text = stringResource(R.string.home_panel_title),
                color = textPrimaryColor(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(R.string.home_panel_subtitle),
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                color = textSecondaryColor(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
        StatusLine(isConnected, elapsedStartMillis, title, subtitle)
        Spacer(modifier = Modifier.height(16.dp))
        DetailCard(isConnected, publicIp, server, footer, isMeasuringPing, onPingClick, expanded = true)
    }
}

/**
 * A divider over a tinted row with one clickable item per tab, spaced evenly. The selected item
 * gets a primary-tinted background and accent icon and label, and the others use the inactive
 * colour.
 */
@Composable
fun HomeTabBar(
    items: List<HomeTab>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit
) {
    HorizontalDivider(color = dividerColor().copy(alpha = 0.4f))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(navBarColor().copy(alpha = 0.6f))
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        items.forEachIndexed { index, item ->
            val selected = index == selectedIndex
            // Clipping comes before clickable and background, so both the ripple and the highlight
            // stay inside the 12 dp rounded corners.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { onSelect(index) }
                    .background(if (selected) PrimaryColor.copy(alpha = 0.18f) else Color.Transparent)
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = item.icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (selected) AccentColor else inactiveColor()
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(item.labelRes),
                    color = if (selected) AccentColor else inactiveColor(),
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * One row with the server's flag and country name on the left and its ping on the right. The
 * layout is forced LTR so the reading stays on the right even in RTL locales.
 */
@Composable
fun PingIndicator(
    server: VpnServer,
    isMeasuringPing: Boolean,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?
) {
    // The ping text fades over 400 ms to the accent colour while measuring, and to a dimmed
    // success colour otherwise. Unlike DetailCard, it does not grade the colour by latency.
    val pingColor by animateColorAsState(
        targetValue = if (isMeasuringPing) AccentColor else SuccessColor.copy(alpha = 0.7f),
        animationSpec = tween(400),
        label = "pingColor"
    )
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${countryFlagEmoji(server.countryCode)} ${server.countryName}",
                modifier = Modifier.weight(1f),
                color = textPrimaryColor(),
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = server.ping?.let { "$it ms" } ?: "\u2014 ms",
                color = pingColor,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * A label with an up or down arrow in the given colour, centred over a bold value. isDown chooses
 * the arrow.
 */
@Composable
fun TrendStat(label: String, value: String, color: Color, isDown: Boolean, modifier: Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = label,
                color = textSecondaryColor(),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                imageVector = if (isDown) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = color
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // When the value string changes, the old text fades out as the new one fades in. Equal
        // strings do not animate.
        AnimatedContent(
            targetState = value,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "statValue"
        ) { animatedValue ->
            Text(text = animatedValue, color = textPrimaryColor(), fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A thin vertical rule, 1 dp wide and 52 dp tall, in translucent divider colour.
 */
@Composable
fun Divider() {
    Box(
        modifier = Modifier
            .height(52.dp)
            .width(1.dp)
            .background(dividerColor().copy(alpha = 0.4f))
    )
}

/**
 * Forced-LTR block. It puts the elapsed timer on top only when connected, then the title on the
 * left and the subtitle on the right of one row.
 */
@Composable
fun StatusLine(isConnected: Boolean, elapsedStartMillis: Long?, title: String, subtitle: String) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            if (isConnected) {
                ElapsedTime(startMillis = elapsedStartMillis)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(text = title)
                Text(text = subtitle)
            }
        }
    }
}

// Left-to-right mark keeps numbers and addresses in order under RTL layouts
fun withLtrMark(s: String): String = "\u200E" + s
