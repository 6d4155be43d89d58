/*
 * Couples a sheet's height to nested scrolling: an upward drag grows the sheet before the content
 * scrolls, downward drag the content could not use shrinks it, and a fling partway hands off to
 * SheetContent.settleSheet.
 */
package app.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lets scrolling inside the sheet open it fully first and close it once the content is at its top. */
class SheetNestedScrollConnection(
    private val sheetHeight: Animatable<Float, AnimationVector1D>,
    private val collapsed: Float,
    private val scope: CoroutineScope,
    private val expanded: Float,
    private val expandedState: MutableState<Boolean>,
    private val animationSpec: SpringSpec<Float>,
    private val focusRequester: FocusRequester,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0f && sheetHeight.value < expanded) resize(available.y) else Offset.Zero

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (available.y > 0f && sheetHeight.value > collapsed) resize(available.y) else Offset.Zero

    /**
     * A fling settles the sheet only when it rests strictly between its bounds, and then claims
     * the whole velocity so the content does not fling as well.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        if (sheetHeight.value <= collapsed || sheetHeight.value >= expanded) return Velocity.Zero
        SheetContent.settleSheet(collapsed, expanded, sheetHeight, scope, expandedState, animationSpec, focusRequester, available.y)
        return available
    }

    /**
     * Example: height 300, expanded 400, delta -150 gives target 400 and consumes (0, -100),
     * leaving -50 for the content. The snap is launched, not awaited, so the reported consumption
     * comes from the clamped target.
     */
    private fun resize(delta: Float): Offset {
        val current = sheetHeight.value
        val target = (current - delta).coerceIn(collapsed, expanded)
        scope.launch { sheetHeight.snapTo(target) }
        return Offset(0f, current - target)
    }
}
