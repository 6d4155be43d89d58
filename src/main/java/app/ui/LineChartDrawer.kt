/*
 * Draws a polyline of values spread evenly across the canvas width, optionally with a translucent
 * area beneath it. It is invoked as a DrawScope lambda.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class LineChartDrawer(
    private val color: Color,
    private val values: List<Float>,
    private val filled: Boolean,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // With fewer than two points there is no segment to draw, and the step below would
            // divide by zero.
            if (values.size < 2) return

            // The floor of 1 keeps the divisor positive when every value is 0 or less.
            val maxY = values.max().coerceAtLeast(1f)
            val step = size.width / (values.size - 1)
            val line = Path()

            values.forEachIndexed { index, value ->
                val x = index * step
                // The top 15% is left as headroom; with values [0, 5, 10] on a 200×100 canvas,
                // maxY is 10, step is 100, and the peak lands at y = 100 − 85 = 15.
                val y = size.height - (value / maxY) * size.height * 0.85f

                if (index == 0) line.moveTo(x, y)
                else line.lineTo(x, y)
            }

            if (filled) {
                val fill = Path().apply {
                    addPath(line)
                    lineTo(size.width, size.height)
                    lineTo(0f, size.height)
                    close()
                }
                drawPath(
                    path = fill,
                    color = color.copy(alpha = 0.15f)
                )
            }

            drawPath(
                path = line,
                color = color,
                style = Stroke(
                    width = 2.5f,
                    cap = StrokeCap.Round
                )
            )
        }
    }
}
