/*
 * Draws a ring indicator centred on the canvas. While animating, three expanding ripple circles
 * are drawn first; then come two faint filled discs and an outlined ring whose opacity rises when
 * highlighted. Every color derives from ringColor. All state is read inside the draw lambda, so
 * changes trigger a redraw without recomposition.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class RingIndicatorDrawer(
    private val animating: Boolean,
    private val highlighted: Boolean,
    private val strokeWidth: Dp,
    private val firstProgress: State<Float>,
    private val secondProgress: State<Float>,
    private val thirdProgress: State<Float>,
    private val ringColor: State<Color>,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val center = Offset(size.width / 2f, size.height / 2f)
            val maxRadius = size.minDimension / 2.35f

            fun drawRipple(progress: Float) {
                // Alpha is capped at 0.5 while progress is at most 1.0 and fades linearly to 0 at
                // 1.15. At 1.1 it is about 0.17, so ripples fade out just beyond the ring's
                // radius.
                val alpha = ((1.15f - progress) / 0.3f).coerceIn(0f, 0.5f)
                drawCircle(
                    color = ringColor.value.copy(alpha = alpha),
                    radius = maxRadius * progress,
                    center = center,
                    style = Stroke(width = 2.dp.toPx())
                )
            }

            if (animating) {
                listOf(firstProgress, secondProgress, thirdProgress)
                    .map { it.value }
                    .forEach(::drawRipple)
            }

            drawCircle(ringColor.value.copy(alpha = 0.1f), size.minDimension / 2f, center)
            drawCircle(ringColor.value.copy(alpha = 0.2f), size.minDimension / 2.25f, center)

            drawCircle(
                color = ringColor.value.copy(alpha = if (highlighted) 0.7f else 0.45f),
                radius = maxRadius,
                center = center,
                style = Stroke(width = strokeWidth.toPx())
            )
        }
    }
}
