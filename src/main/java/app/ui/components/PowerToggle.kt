/*
 * Draws the round connect button: an icon inside a drawn ring that reacts to taps and long
 * presses. The ring and icon colour animates between the accent and success colours as active
 * changes. While pulsing, three looping ripple values feed RingIndicatorDrawer; otherwise all
 * three slots share one fixed zero state.
 */
package app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AccentColor
import app.theme.SuccessColor
import app.ui.RingIndicatorDrawer
import com.fenrevio.app.R

/** The round connect button: a ring around the power icon, with ripples while [pulsing] (a connect under way). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PowerToggle(enabled: Boolean, active: Boolean, onClick: () -> Unit, onLongClick: () -> Unit = {}, size: Int, pulsing: Boolean = false) {
    // One animated colour drives both the drawer's ring and the icon tint, so the two always
    // change together.
    val ringColor = animateColorAsState(if (active) SuccessColor else AccentColor, label = "ringColor")
    // The state is remembered so that, when not pulsing, the drawer keeps getting the same
    // zero-valued object in all three ripple slots across recompositions.
    val idle = remember { mutableFloatStateOf(0f) }
    // The ripples run only while pulsing, so a settled button keeps no animation going.
    val ripples: List<State<Float>> = if (pulsing) {
        // The transition exists only inside this branch. Switching pulsing off drops it from
        // composition, and switching it back on starts the ripples from their offsets again.
        val transition = rememberInfiniteTransition(label = "ripples")
        // Each ripple runs from 0 to 1.15 over 2400 ms. The offsets are 0, 800 and 1600 ms, so the
        // three are spread evenly over one cycle.
        List(3) { i ->
            transition.animateFloat(
                0f, 1.15f, infiniteRepeatable(tween(2400, easing = LinearEasing), initialStartOffset = StartOffset(i * 800)),
                label = "ripple$i"
            )
        }
    } else List(3) { idle }
    // For size 96 the drawer's stroke width is 96 / 32 = 3 dp. drawBehind comes before clip, so
    // the drawer's output is not cut to the circle. The click indication is clipped, because
    // clickable comes after clip.
    Box(
        Modifier.size(size.dp)
            .drawBehind(RingIndicatorDrawer(pulsing, active, (size / 32f).dp, ripples[0], ripples[1], ripples[2], ringColor))
            .clip(CircleShape)
            .combinedClickable(enabled = enabled, onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon is 40 % of the button, for example 38.4 dp at size 96. It shares the ring's
        // animated colour.
        Icon(Icons.Filled.PowerSettingsNew, stringResource(R.string.connection_toggle_title), Modifier.size((size * 0.4f).dp), tint = ringColor.value)
    }
}
