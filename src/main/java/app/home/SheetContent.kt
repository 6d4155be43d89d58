/*
 * Draws a bottom sheet whose height is an Animatable changed by drags, nested scrolling, back
 * presses, scrim taps and a handle tap, and which comes to rest at a collapsed or an expanded
 * height. Content works out both heights in pixels and derives an expand progress from 0 to 1 from
 * the current height. That progress drives the scrim, the header gap, the corner shape and the
 * switch between a compact connection panel and a tabbed pager. In the companion, animateSheet
 * writes expandedState and launches the height animation, and settleSheet picks a direction from
 * drag speed and position before handing off to it.
 */
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.VpnServer
import app.theme.sheetGradientBottom
import app.theme.sheetGradientTop
import app.home.PagerPageContent
import kotlin.enums.EnumEntries

/**
 * Bundles the measurements, the shared expanded flag, the pager state, the display texts and the
 * click callbacks for one composition of the sheet. The sheet height itself is created inside
 * Content, not held here.
 */
class SheetContent(
    val density: Density,
    val onExpandProgressChange: (Float) -> Unit,
    val scope: CoroutineScope,
    val focusRequester: FocusRequester,
    val bottomPadding: Dp,
    val headerHeight: Dp,
    val headerSpacing: Dp,
    val peekHeight: Dp,
    val expandedState: MutableState<Boolean>,
    val borderColor: State<Color>,
    val isConnected: Boolean,
    val pagerState: PagerState,
    val server: VpnServer?,
    val connectedSince: Long?,
    val primaryText: String,
    val secondaryText: String,
    val detailText: String,
    val extraText: String,
    val isMeasuringPing: Boolean,
    val onPingClick: () -> Unit,
    val actionsEnabled: Boolean,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val tabs: EnumEntries<HomeTab>,
    val onRewardsClick: () -> Unit,
    val onServersClick: () -> Unit,
    val onPrivacyClick: () -> Unit,
    val onStatsClick: () -> Unit,
    val onSupportClick: () -> Unit,
    val onAccountClick: () -> Unit,
    val onUpgradeClick: () -> Unit,
    val onSplitTunnelClick: () -> Unit
) {

    internal companion object {
        /**
         * Velocity is in pixels per second, and a negative value means the finger moved up. Offset
         * is the sheet height, so it grows as the sheet opens. With collapsed 400 and expanded
         * 1472 the midpoint is 936: offset 1000 at velocity 200 expands, offset 1400 at velocity
         * 800 collapses, and offset 420 at velocity -800 expands. Focus moves only when the result
         * is to expand.
         */
        fun settleSheet(
            collapsed: Float,
            expanded: Float,
            offset: Animatable<Float, AnimationVector1D>,
            scope: CoroutineScope,
            expandedState: MutableState<Boolean>,
            animationSpec: SpringSpec<Float>,
            focusRequester: FocusRequester,
            velocity: Float
        ) {
            // A fast fling decides the direction; otherwise the sheet goes to the nearer end
            val shouldExpand = velocity < -700f ||
                (velocity <= 700f && offset.value > (collapsed + expanded) / 2f)
            animateSheet(
                scope = scope,
                expandedState = expandedState,
                offset = offset,
                expanded = expanded,
                collapsed = collapsed,
                animationSpec = animationSpec,
                focusRequester = focusRequester,
                expand = shouldExpand,
                moveFocus = shouldExpand
            )
        }

        /**
         * This is the shared path for every open or close request. The flag changes at once, while
         * the height follows in a coroutine, so any UI reading expandedState switches before the
         * motion ends.
         */
        fun animateSheet(
            scope: CoroutineScope,
            expandedState: MutableState<Boolean>,
            offset: Animatable<Float, AnimationVector1D>,
            expanded: Float,
            collapsed: Float,
            animationSpec: SpringSpec<Float>,
            focusRequester: FocusRequester,
            expand: Boolean,
            moveFocus: Boolean
        ) {
            // The flag is captured before it is overwritten, so focus is requested only on a real
            // change from collapsed to expanded. Re-settling a sheet that is already open does not
            // request it.
            val wasExpanded = expandedState.value
            expandedState.value = expand
            // Starting a new animation or snap on the same Animatable cancels one that is still
            // running. In that case animateTo throws CancellationException, and the focus request
            // below is skipped.
            scope.launch {
                offset.animateTo(
                    targetValue = if (expand) expanded else collapsed,
                    animationSpec = animationSpec
                )
                // This runs only after the sheet has fully reached its target.
                if (moveFocus && expand && !wasExpanded) {
                    focusRequester.requestFocus()
                }
            }
        }
    }

    /**
     * This is an extension on BoxWithConstraintsScope, so maxHeight and align refer to the parent
     * box that holds both the scrim and the sheet.
     */
    @Composable
    @Suppress("LongMethod", "CyclomaticComplexity")
    fun BoxWithConstraintsScope.Content() {
        val headerHeightPx = with(density) { headerHeight.toPx() }
        val headerSpacingPx = with(density) { headerSpacing.toPx() }
        val defaultSpacing = with(density) { app.home.defaultSpacing.toPx() }
        // For example, at density 2 with peek 120dp, header 56dp, header spacing 8dp and default
        // spacing 16dp, the collapsed height is 240 + 112 + 16 + 32 = 400px.
        val collapsedHeight = with(density) { peekHeight.toPx() } + (headerHeightPx + headerSpacingPx + defaultSpacing)
        // For example, a parent of 800dp at density 2 gives 0.92 × 1600 = 1472px.
        val expandedHeight = with(density) { (maxHeight * 0.92f).toPx() }

        // The remember call has no key, so collapsedHeight is used only as the first value. Later
        // changes arrive through the effect below.
        val sheetHeight = remember { Animatable(collapsedHeight) }
        LaunchedEffect(collapsedHeight) {
            // When the collapsed height changes while the sheet is closed, the height jumps to it
            // without animation. An open sheet keeps its height.
            if (!expandedState.value) sheetHeight.snapTo(collapsedHeight)
        }
        val springSpec = spring<Float>(dampingRatio = 0.75f, stiffness = 400f)
        // For example, a height of 936 between 400 and 1472 gives 536 / 1072 = 0.5. Drag and
        // nested-scroll updates pass through this value on every frame.
        val expandProgress = remember(collapsedHeight, expandedHeight) {
            derivedStateOf {
                ((sheetHeight.value - collapsedHeight) / (expandedHeight - collapsedHeight)).coerceIn(0f, 1f)
            }
        }

        // Share of the collapsed header that is still visible
        val headerFraction = (1f - expandProgress.value).coerceIn(0f, 1f)
        // At progress 0.5 with a 112px header, 56px of header remains.
        val visibleHeaderHeight = headerHeightPx * headerFraction
        // Below 5% of the header, the spacer is dropped and the handle takes its place further
        // down.
        val headerSpacerHeight =
            if (headerFraction > 0.05f) headerSpacingPx + visibleHeaderHeight + defaultSpacing else 0f

        // This reports after each successful recomposition. Because expandProgress is read during
        // composition, it reports for every frame in which the height changes.
        SideEffect {
            onExpandProgressChange(expandProgress.value)
        }

        // The corners go from 24dp when closed to 16dp when open. They follow the flag rather than
        // the progress, so they start changing as soon as a settle begins.
        val cornerRadius by animateDpAsState(
            targetValue = if (expandedState.value) 16.dp else 24.dp,
            animationSpec = spring(stiffness = 1500f),
            label = "sheetCorner"
        )
        val cornerRadiusPx = with(density) { cornerRadius.toPx() }
        // A new shape is built only when the radius or the header values change, which keeps it
        // stable between frames.
        val sheetShape = remember(cornerRadiusPx, visibleHeaderHeight, headerFraction) {
            TopCornersShape(cornerRadiusPx, visibleHeaderHeight, headerFraction)
        }

        // Back is handled either when the flag is set or when the sheet has been dragged partly
        // open. During a drag the flag stays false, so the progress check covers that case. Back
        // always collapses and never moves focus.
        BackHandler(enabled = expandedState.value || expandProgress.value > 0.08f) {
            animateSheet(
                scope = scope,
                expandedState = expandedState,
                offset = sheetHeight,
                expanded = expandedHeight,
                collapsed = collapsedHeight,
                animationSpec = springSpec,
                focusRequester = focusRequester,
                expand = false,
                moveFocus = false
            )
        }

        // This is rebuilt when either height changes. It receives the same Animatable, flag and
        // spring, so nested scrolling moves the same height that drags do.
        val nestedScrollConnection = remember(collapsedHeight, expandedHeight) {
            SheetNestedScrollConnection(
                sheetHeight,
                collapsedHeight,
                scope,
                expandedHeight,
                expandedState,
                springSpec,
                focusRequester
            )
        }

        // Scrim behind the sheet; tapping it collapses the sheet
        if (expandProgress.value > 0.05f) {
            // At progress 0.6 the scrim is black at alpha 0.3, reaching 0.5 when fully open. A tap
            // anywhere on it collapses the sheet.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = expandProgress.value * 0.5f))
                    .clickable {
                        animateSheet(
                            scope = scope,
                            expandedState = expandedState,
                            offset = sheetHeight,
                            expanded = expandedHeight,
                            collapsed = collapsedHeight,
                            animationSpec = springSpec,
                            focusRequester = focusRequester,
                            expand = false,
                            moveFocus = false
                        )
                    }
            )
        }

        // zIndex 1 raises this box above siblings left at the default level, including the scrim,
        // so the sheet stays above it.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .zIndex(1f)
                .padding(bottom = bottomPadding)
        ) {
            // The height is read from the Animatable on each frame. Nested scrolling is attached
            // before clipping, so scrolls from any child inside the sheet reach the connection.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(with(density) { sheetHeight.value.toDp() })
                    .nestedScroll(nestedScrollConnection)
                    .clip(sheetShape)
                    .background(Brush.verticalGradient(listOf(sheetGradientTop(), sheetGradientBottom())))
                    .border(1.dp, borderColor.value, sheetShape)
            ) {
                // The pointer detector is keyed on both heights, so it restarts with the new
                // bounds when they change instead of keeping stale ones.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .pointerInput(collapsedHeight, expandedHeight) {
                            // One tracker per detector. It is reset after each release or cancel so
                            // one drag's samples do not affect the next.
                            val velocityTracker = VelocityTracker()
                            // The drag handler updates only the height. expandedState is left
                            // unchanged until onDragEnd or onDragCancel settles the sheet.
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    settleSheet(
                                        collapsed = collapsedHeight,
                                        expanded = expandedHeight,
                                        offset = sheetHeight,
                                        scope = scope,
                                        expandedState = expandedState,
                                        animationSpec = springSpec,
                                        focusRequester = focusRequester,
                                        velocity = velocityTracker.calculateVelocity().y
                                    )
                                    velocityTracker.resetTracking()
                                },
                                // A cancelled drag settles to the nearer end as well.
                                onDragCancel = {
                                    settleSheet(collapsedHeight, expandedHeight, sheetHeight, scope, expandedState, springSpec, focusRequester, 0f)
                                    velocityTracker.resetTracking()
                                },
                                onVerticalDrag = { change, dragAmount ->
                                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                                    scope.launch {
                                        // A positive dragAmount means the finger moved down.
                                        // Subtracting it shrinks the sheet when dragging down and
                                        // grows it when dragging up, and the coercion keeps the
                                        // height within the two limits. Snapping also cancels any
                                        // settle animation still running, so grabbing the sheet
                                        // mid-motion takes over at once.
                                        sheetHeight.snapTo(
                                            (sheetHeight.value - dragAmount).coerceIn(collapsedHeight, expandedHeight)
                                        )
                                    }
                                }
                            )
                        }
                ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The compact panel shows only while the flag is false and progress is at
                        // most 0.35. Expanding switches to the pager as soon as the flag flips.
                        // Collapsing brings the panel back only once the height falls to that
                        // point.
                        if (!expandedState.value && expandProgress.value <= 0.35f) {
                            // The weighted spacer pushes the panel to the bottom of the visible
                            // strip.
                            Spacer(modifier = Modifier.weight(1f))
                            ConnectionPanel(
                                server,
                                isConnected,
                                connectedSince,
                                primaryText,
                                secondaryText,
                                detailText,
                                extraText,
                                isMeasuringPing,
                                onPingClick,
                                Modifier.fillMaxWidth()
                            )
                        } else {
                            // While part of the header is still visible, this spacer reserves room
                            // for it, the header spacing and the default spacing above the pager.
                            if (headerFraction > 0.05f) {
                                Spacer(modifier = Modifier.height(with(density) { headerSpacerHeight.toDp() }))
                            } else {
                                // Tapping the handle collapses the sheet and sends the pager back
                                // to its first page in a separate coroutine.
                                SheetHandle(
                                    expandProgress.value,
                                    isConnected,
                                    onClick = {
                                        animateSheet(
                                            scope = scope,
                                            expandedState = expandedState,
                                            offset = sheetHeight,
                                            expanded = expandedHeight,
                                            collapsed = collapsedHeight,
                                            animationSpec = springSpec,
                                            focusRequester = focusRequester,
                                            expand = false,
                                            moveFocus = false
                                        )
                                        scope.launch { pagerState.scrollToPage(0) }
                                    }
                                )
                            }
                            Column(modifier = Modifier.fillMaxSize()) {
                                // The toggle row appears only while connected, which shrinks the
                                // space the weighted pager gets.
                                if (isConnected) {
                                    ConnectionToggleRow(
                                        isActive = actionsEnabled,
                                        onToggle = onPrimaryAction,
                                        onSecondaryClick = onSecondaryAction,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp)
                                            .padding(top = 2.dp, bottom = 6.dp)
                                    )
                                }
                                // Each page indexes tabs directly, so the pager's page count must
                                // not exceed tabs.size. One page on each side of the visible one
                                // stays composed. An expanded sheet moves focus into its pages.
                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth()
                                        .focusRequester(focusRequester),
                                    beyondViewportPageCount = 1
                                ) { page ->
                                    PagerPageContent(
                                        tab = tabs[page],
                                        isConnected = isConnected,
                                        connectedSince = connectedSince,
                                        primaryText = primaryText,
                                        secondaryText = secondaryText,
                                        detailText = detailText,
                                        extraText = extraText,
                                        server = server,
                                        isMeasuringPing = isMeasuringPing,
                                        onPingClick = onPingClick,
                                        onRewardsClick = onRewardsClick,
                                        onServersClick = onServersClick,
                                        onPrivacyClick = onPrivacyClick,
                                        onStatsClick = onStatsClick,
                                        onSupportClick = onSupportClick,
                                        onAccountClick = onAccountClick,
                                        onUpgradeClick = onUpgradeClick,
                                        onSplitTunnelClick = onSplitTunnelClick
                                    )
                                }
                                // The current page is read during composition, so the tab bar
                                // recomposes after each page change. Choosing a tab animates the
                                // pager to that page.
                                val currentPage = pagerState.currentPage
                                HomeTabBar(
                                    tabs,
                                    currentPage,
                                    onSelect = { page ->
                                        scope.launch { pagerState.animateScrollToPage(page) }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
