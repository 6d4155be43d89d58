/*
 * Graphics-layer block that copies a fixed alpha and a vertical translation, in pixels, onto the
 * layer scope each time it runs.
 */
package app.home

import androidx.compose.ui.graphics.GraphicsLayerScope

private class AlphaTranslationGraphicsLayer(
    private val alpha: Float,
    private val translationY: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.alpha = alpha
        graphicsLayerScope.translationY = translationY
    }
}
