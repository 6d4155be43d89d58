/*
 * Graphics-layer block that applies a fixed alpha and lifts the content by 24 dp times
 * offsetFraction, converted to pixels with the given density. A fraction of 0.5 lifts it 12 dp.
 */
package app.home

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

private class OffsetGraphicsLayer(
    private val alpha: Float,
    private val density: Density,
    private val offsetFraction: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.alpha = alpha
        graphicsLayerScope.translationY = with(density) { ((-24).dp * offsetFraction).toPx() }
    }
}
