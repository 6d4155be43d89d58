/*
 * Like SnapToValue, a suspending block that ignores its CoroutineScope and only snaps a float
 * Animatable to a fixed value.
 */
package app.home

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

private class SnapToValueAction(
    private val animatable: Animatable<Float, *>,
    private val value: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Jumps to value without animating and stops any animation already running on animatable.
        animatable.snapTo(value)
    }
}
