/*
 * Snaps a float Animatable to a value unless the shared dragging flag is true; the flag is read
 * once, before any snap.
 */
package app.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

private suspend fun snapUnlessDragging(
    animatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    dragging: MutableState<Boolean>,
) {
    val isDragging = dragging.value
    // Snaps without animation, and only when dragging reports false.
    if (!isDragging) {
        animatable.snapTo(value)
    }
}
