/*
 * Bundles eight unrelated callbacks behind one function type, and caseIndex chooses the branch on
 * each call. The captured owner and extra values and the argument p0 are untyped and are cast
 * again inside each branch. A caller must therefore pass exactly the types that branch expects, or
 * the cast throws ClassCastException. The two DisposableEffect branches return the disposal result
 * from onDispose, and the rest return Unit.
 */
package app.auth2

import android.os.Handler
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import app.actions.SettingsAction
import app.home.ScrollToPageAction
import app.lifecycle.ViewModelLifecycleObserver
import app.list.ItemKeyProvider
import app.model.ThemeMode
import app.settings.ItemKeySelector
import app.settings.SettingsViewModel
import app.splittunnel.AppListItemContent
import app.splittunnel.SplitTunnelUiState
import app.splittunnel.SplitTunnelViewModel
import app.theme.ForegroundColor
import app.ui.AppContextProvider
import kotlinx.coroutines.launch

class AuthEffectCallback(
    private val caseIndex: Int, private val owner: Any?, private val extra: Any?
) : (Any?) -> Any? {

    /**
     * The State and MutableState casts below cannot check their type argument at runtime, so a
     * wrong payload type fails only when the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        // Any caseIndex outside 0 to 7, negative ones included, runs the else branch.
        when (caseIndex) {
            0 -> {
                val scope = p0 as DisposableEffectScope;
                val observer = ViewModelLifecycleObserver(extra as AuthViewModel, 2);
                val owner = owner as LifecycleOwner;
                // Removing the observer in onDispose keeps it from getting lifecycle events after
                // the effect leaves composition.
                owner.lifecycle.addObserver(observer);
                return scope.onDispose { owner.lifecycle.removeObserver(observer) };
            }
            1 -> {
                // Takes the pending Runnable off the owner's handler queue so it will not run
                // later; the Throwable argument is cast but never read.
                p0 as Throwable?;
                val owner = owner as Z5.d_2;
                val action = extra as Runnable;
                val handler: Handler = owner.d;
                handler.removeCallbacks(action);
                return Unit;
            }
            2 -> {
                val index = p0 as Int;
                val cs = owner as d6.c_2;
                val delayedAction = ScrollToPageAction(extra as x.d_2, index, null);
                // Launches ScrollToPageAction for the index and returns without waiting for it.
                cs.launch(block = delayedAction);
                return Unit;
            }
            3 -> {
                val drawScope = p0 as DrawScope;
                val topGlowColor = owner as State<Color>;
                // On a 400 by 600 canvas this glow is centred at (200, 204) with radius 288. The
                // circle below reuses that centre and radius, so the gradient fills it.
                val topGlow: Brush = Brush.radialGradient(
                    colors = listOf(
                        topGlowColor.value.copy(alpha = 0.22f),
                        Color.Transparent,
                    ),
                    center = Offset(drawScope.size.width * 0.5f, drawScope.size.height * 0.34f),
                    radius = drawScope.size.width * 0.72f,
                );
                drawScope.drawCircle(
                    brush = topGlow, radius = drawScope.size.width * 0.72f,
                    center = Offset(drawScope.size.width * 0.5f, drawScope.size.height * 0.34f),
                );
                val sideGlowColor = extra as State<Color>;
                // Fainter second glow; on the same canvas it sits at (272, 252) with radius 200.
                val sideGlow: Brush = Brush.radialGradient(
                    colors = listOf(
                        sideGlowColor.value.copy(alpha = 0.16f),
                        Color.Transparent,
                    ),
                    center = Offset(drawScope.size.width * 0.68f, drawScope.size.height * 0.42f),
                    radius = drawScope.size.width * 0.5f,
                );
                drawScope.drawCircle(
                    brush = sideGlow, radius = drawScope.size.width * 0.5f,
                    center = Offset(drawScope.size.width * 0.68f, drawScope.size.height * 0.42f),
                );
                // Dot positions as fractions of the canvas size.
                val points: List<Offset> = listOf(
                    Offset(0.12f, 0.19f), Offset(0.22f, 0.31f), Offset(0.77f, 0.18f),
                    Offset(0.88f, 0.36f), Offset(0.16f, 0.48f), Offset(0.72f, 0.53f),
                );
                // Fractions scale by the canvas size, so (0.12, 0.19) lands at (48, 114) on 400 by
                // 600; the 1.4 dp radius is converted to pixels with the scope's density.
                for (element in points) {
                    val dotColor: Color = ForegroundColor.copy(alpha = 0.38f);
                    drawScope.drawCircle(
                        color = dotColor,
                        radius = with(drawScope) { 1.4.dp.toPx() },
                        center = Offset(element.x * drawScope.size.width, element.y * drawScope.size.height),
                    );
                }
                return Unit;
            }
            4 -> {
                val coordinates = p0 as LayoutCoordinates;
                val availableHeight = owner as MutableFloatState;
                // Until the height is positive, extra is left as it was. After that it becomes the
                // height minus a vertical position from this node's bounds in root coordinates,
                // for example 800 minus 650 gives 150.
                if (availableHeight.floatValue > 0f) {
                    val distanceToBottom = availableHeight.floatValue -
                        coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true).a().y;
                    (extra as MutableFloatState).floatValue = distanceToBottom;
                }
                return Unit;
            }
            5 -> {
                val newMode: ThemeMode = (p0 as ThemeMode);
                val viewModel: SettingsViewModel = owner as SettingsViewModel;
                val action = SettingsAction(newMode, 6);
                // Dispatches the chosen ThemeMode to the settings view model, then clears the
                // expanded flag.
                viewModel.launchAction(action);
                val expanded = extra as MutableState<Boolean>;
                expanded.value = false;
                return Unit;
            }
            6 -> {
                val scope = p0 as DisposableEffectScope;
                // Same attach-and-detach pattern as case 0, for the settings view model.
                val observer = ViewModelLifecycleObserver(extra as SettingsViewModel, 3);
                val owner = owner as LifecycleOwner;
                owner.lifecycle.addObserver(observer);
                return scope.onDispose { owner.lifecycle.removeObserver(observer) };
            }
            7 -> {
                val scope = p0 as v.h_2;
                val uiState: SplitTunnelUiState = (owner as MutableState<SplitTunnelUiState>).value;
                // An empty trimmed query keeps every app. Otherwise " Maps " becomes "maps" and
                // matches any app whose lowercased label or package name contains it.
                val q: String = uiState.query.trim().lowercase();
                val apps = if (q.length == 0) {
                    uiState.apps
                } else {
                    uiState.apps.filter { a ->
                        a.label.lowercase().contains(q, false) || a.packageName.lowercase().contains(q, false)
                    }
                }
                val key = ItemKeySelector(1);
                // The item count and the key, content-type and item-content helpers all come from
                // the same filtered list.
                val count = apps.size;
                val keyProvider = ItemKeyProvider(3, key, apps);
                val contentType = AppContextProvider(apps, 3);
                val appTunnelItem = AppListItemContent(apps, extra as SplitTunnelViewModel);
                val itemContent = V.a_2(-632812321, appTunnelItem, true);
                val interval = v.g_2(keyProvider, contentType, itemContent);
                scope.a.b(count, interval);
                return Unit;
            }
            else -> {
                // The Throwable argument is cast but not read.
                p0 as Throwable?;
                val cancellableK = (extra as h6.b_2).c;
                val response: h6.c_2 = owner as h6.c_2;
                response.c(cancellableK);
                return Unit;
            }
        }
    }
}
