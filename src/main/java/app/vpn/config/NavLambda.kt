/*
 * A single function class whose kind number picks one of many unrelated bodies. These cover sort
 * and group key selectors, integer offset transforms, Compose navigation enter and exit
 * transitions, draw callbacks, a status-to-text mapper and option-builder setters. Each branch
 * casts arg to the type it expects, so passing the wrong type for a kind throws
 * ClassCastException. Kinds 23 and 26 build their own NavLambda instances for slide offsets, so
 * kinds 21, 22, 25 and 27 must keep their current meaning.
 */
package app.vpn.config

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ConnectionStatus
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.Language
import app.model.ReconnectingState
import app.model.ServerCountryGroup
import app.model.ServerTag
import app.navigation.NavigationLambdas
import app.theme.BrandColor
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Shared function object; [kind] selects which lambda body runs. */
@Suppress("UNCHECKED_CAST")
class NavLambda(val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Any kind not matched below, including 29 and up or negative values, falls to the else
        // branch, which returns the group's country code.
        return when (kind) {
            0 -> (arg as ServerTag).name
            // Sets a one-hour minimum fetch interval (3600 seconds) on the Remote Config builder;
            // the branch returns Unit, not the builder.
            1 -> {
                (arg as FirebaseRemoteConfigSettings.Builder).setMinimumFetchIntervalInSeconds(3600L)
                Unit
            }
            // Groups without a sort order map to Int.MAX_VALUE, so they sort after every group
            // that has one.
            2 -> (arg as ServerCountryGroup).sortOrder ?: Int.MAX_VALUE
            3 -> (arg as ServerCountryGroup).countryName
            // Kind 4 exposes a sequence's iterator, kind 5 is the identity, and kind 6 is a null
            // test.
            4 -> (arg as Sequence<*>).iterator()
            5 -> arg
            6 -> arg == null
            // Kinds 7, 8, 9, 21 and 27 divide a size by 2, 5, 3, 4 and 3, truncating toward zero;
            // for example, 300 gives 150, 60, 100, 75 and 100.
            7 -> (arg as Int) / 2
            8 -> (arg as Int) / 5
            9 -> (arg as Int) / 3
            // Kinds 10 and 11 both negate, so 300 gives -300.
            10 -> -(arg as Int)
            11 -> -(arg as Int)
            12 -> (arg as Language).name
            13 -> {
                // The gradient and the circle share one centre and radius, so the glow fades to
                // transparent exactly at the circle's edge; on a 1000 by 2000 canvas the centre is
                // (500, 300) and the radius is 700.
                val scope = arg as DrawScope
                // Soft radial glow near the top centre
                scope.drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(BrandColor.copy(alpha = 0.08f), Color.Transparent),
                        center = Offset(scope.size.width * 0.5f, scope.size.height * 0.15f),
                        radius = scope.size.width * 0.7f
                    ),
                    radius = scope.size.width * 0.7f,
                    center = Offset(scope.size.width * 0.5f, scope.size.height * 0.15f)
                )
                Unit
            }
            // When both routes are known, the enter transition fades over 240 ms, slides in the
            // direction from slideDirection with a critically damped spring, and scales up from
            // 96%. Otherwise it fades over 280 ms and slides toward Start with a bouncier, stiffer
            // spring.
            14 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                val from = scope.initialState.destination.route
                val to = scope.targetState.destination.route
                // contains on an Iterable matches a null route only if the list itself holds null.
                val routes: Iterable<String?> = NavigationLambdas.routes
                if (routes.contains(from) && routes.contains(to)) {
                    val direction = NavigationLambdas.slideDirection(from, to, true)
                    fadeIn(tween(240, easing = FastOutSlowInEasing)) +
                        scope.slideIntoContainer(direction, spring(dampingRatio = 1.0f, stiffness = 400.0f)) +
                        scaleIn(animationSpec = tween(280, easing = FastOutSlowInEasing), initialScale = 0.96f)
                } else {
                    fadeIn(tween(280, easing = FastOutSlowInEasing)) +
                        scope.slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Start,
                            spring(dampingRatio = 0.75f, stiffness = 1500.0f)
                        )
                }
            }
            // Exit counterpart of kind 14: known routes fade out over 200 ms while sliding and
            // scaling out; otherwise the content slides toward Start over 300 ms.
            15 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                val from = scope.initialState.destination.route
                val to = scope.targetState.destination.route
                val routes: Iterable<String?> = NavigationLambdas.routes
                if (routes.contains(from) && routes.contains(to)) {
                    val direction = NavigationLambdas.slideDirection(from, to, true)
                    fadeOut(tween(200)) +
                        scope.slideOutOfContainer(direction, tween(280, easing = FastOutSlowInEasing)) +
                        scaleOut(animationSpec = tween(220))
                } else {
                    fadeOut(tween(220)) +
                        scope.slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Start,
                            tween(300, easing = FastOutSlowInEasing)
                        )
                }
            }
            // Same as kind 14, but it passes false to slideDirection and falls back to sliding
            // toward End.
            16 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                val from = scope.initialState.destination.route
                val to = scope.targetState.destination.route
                val routes: Iterable<String?> = NavigationLambdas.routes
                if (routes.contains(from) && routes.contains(to)) {
                    val direction = NavigationLambdas.slideDirection(from, to, false)
                    fadeIn(tween(240, easing = FastOutSlowInEasing)) +
                        scope.slideIntoContainer(direction, spring(dampingRatio = 1.0f, stiffness = 400.0f)) +
                        scaleIn(animationSpec = tween(280, easing = FastOutSlowInEasing), initialScale = 0.96f)
                } else {
                    fadeIn(tween(280, easing = FastOutSlowInEasing)) +
                        scope.slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.End,
                            spring(dampingRatio = 0.75f, stiffness = 1500.0f)
                        )
                }
            }
            // Same as kind 15, but it passes false to slideDirection and falls back to sliding
            // toward End.
            17 -> {
                val scope = arg as AnimatedContentTransitionScope<NavBackStackEntry>
                val from = scope.initialState.destination.route
                val to = scope.targetState.destination.route
                val routes: Iterable<String?> = NavigationLambdas.routes
                if (routes.contains(from) && routes.contains(to)) {
                    val direction = NavigationLambdas.slideDirection(from, to, false)
                    fadeOut(tween(200)) +
                        scope.slideOutOfContainer(direction, tween(280, easing = FastOutSlowInEasing)) +
                        scaleOut(animationSpec = tween(220))
                } else {
                    fadeOut(tween(220)) +
                        scope.slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.End,
                            tween(300, easing = FastOutSlowInEasing)
                        )
                }
            }
            // Navigating to the destination already on top reuses it instead of stacking a second
            // copy.
            18 -> {
                (arg as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            // Returns the element only when it is a CoroutineDispatcher, otherwise null; a null
            // arg passes the first cast and also yields null.
            19 -> (arg as CoroutineContext.Element?) as? CoroutineDispatcher
            // The cast only checks the type. The new content fades in over 200 ms while the old
            // content fades out over 150 ms.
            20 -> {
                arg as AnimatedContentTransitionScope<*>
                fadeIn(tween(200)) togetherWith fadeOut(tween(150))
            }
            // Used by kind 23, where positive y is downward: for a height of 400, new content
            // enters 100 px below and old content leaves 100 px upward.
            21 -> (arg as Int) / 4
            22 -> -(arg as Int) / 4
            23 -> {
                arg as AnimatedContentTransitionScope<*>
                (fadeIn(tween(300)) + slideInVertically(initialOffsetY = NavLambda(21) as (Int) -> Int)) togetherWith
                    (fadeOut(tween(200)) + slideOutVertically(targetOffsetY = NavLambda(22) as (Int) -> Int))
            }
            // Cases are checked in order. A state matching none of the types is "blocked" only
            // when it equals KillSwitchState, and "disconnected" otherwise.
            24 -> {
                when (val state = arg as ConnectionStatus) {
                    is ConnectedState -> "connected"
                    is ConnectingState -> "connecting"
                    is ReconnectingState -> "reconnecting"
                    is ErrorState -> "failed"
                    else -> if (state == KillSwitchState) "blocked" else "disconnected"
                }
            }
            // Paired with kind 27 in kind 26: content enters a third of its height below and
            // leaves a third above, so 300 gives 100 and -100.
            25 -> -(arg as Int) / 3
            26 -> {
                arg as AnimatedContentTransitionScope<*>
                (fadeIn(tween(250)) + slideInVertically(initialOffsetY = NavLambda(27) as (Int) -> Int)) togetherWith
                    (fadeOut(tween(200)) + slideOutVertically(targetOffsetY = NavLambda(25) as (Int) -> Int))
            }
            27 -> (arg as Int) / 3
            28 -> {
                val scope = arg as DrawScope
                val color = BrandColor.copy(alpha = 0.25f)
                // The 22 dp radius is converted with the scope's density, so the corners scale
                // with screen density. The rounded rect fills the whole scope at 25% brand alpha.
                val radius = with(scope) { 22.dp.toPx() }
                scope.drawRoundRect(
                    color = color,
                    size = scope.size,
                    cornerRadius = CornerRadius(radius, radius)
                )
                Unit
            }
            else -> (arg as ServerCountryGroup).countryCode
        }
    }
}
