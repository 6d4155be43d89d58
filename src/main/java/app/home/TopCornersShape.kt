/*
 * Builds a Compose outline whose top edge is lowered by an inset and rounded at both corners, with
 * a half-circle rising from the middle of that edge, while the bottom corners stay square.
 * createOutline clamps the corner radius, derives the inset from visibleHeaderHeight times
 * headerFraction, then traces the path from the bottom-left round to the bottom-right and closes
 * it.
 */
package app.home

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class TopCornersShape(
    val radius: Float,
    val visibleHeaderHeight: Float,
    val headerFraction: Float
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val w = size.width
        val h = size.height
        // Half the smaller side is the largest radius both top corners can share; a 100 by 60 size
        // caps the radius at 30.
        val maxRadius = minOf(w, h) / 2f
        val clampedRadius = radius.coerceAtMost(maxRadius)
        
        // This is the top inset, never negative. For example, headerFraction 0.5 with visibleHeaderHeight 40
        // drops the top edge by 20px.
        val topPx = (visibleHeaderHeight * headerFraction).coerceAtLeast(0f)
        val centerX = w / 2f
        
        val path = Path().apply {
            // Start from bottom-left
            moveTo(0f, h)
            // Top-left corner
            lineTo(0f, topPx + clampedRadius)
            // The corner is a quadratic curve with its control point at the square corner, not a
            // true circular arc.
            quadraticBezierTo(0f, topPx, clampedRadius, topPx)
            // Top edge with a semicircular bump around the centre
            if (topPx > 1f) {
                // For width 100 and inset 20, the circle's box spans x 30 to 70 and y 0 to 40.
                val circleLeft = (centerX - topPx).coerceAtLeast(clampedRadius)
                val circleRight = (centerX + topPx).coerceAtMost(w - clampedRadius)
                
                lineTo(circleLeft, topPx)
                // Starting at 180 degrees and sweeping 180 runs from the circle's left point over
                // its top at y 0 to its right point; with forceMoveTo false, a line joins it from
                // the current point.
                arcTo(Rect(centerX - topPx, 0f, centerX + topPx, topPx * 2f), 180f, 180f, false)
                lineTo(circleRight, topPx)
                // Joins the bump's end to where the top-right corner curve begins.
                lineTo(w - clampedRadius, topPx)
            } else {
                lineTo(w - clampedRadius, topPx)
            }
            
            // Top-right corner
            quadraticBezierTo(w, topPx, w, topPx + clampedRadius)
            // Down to bottom-right
            lineTo(w, h)
            close()
        }
        // Generic is used because the path is neither a rectangle nor a rounded rectangle.
        return Outline.Generic(path)
    }
}
