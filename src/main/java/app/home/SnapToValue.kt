/*
 * Wraps an instant jump of a float Animatable to one fixed value as a suspending block taking a
 * CoroutineScope, which it ignores.
 */
package app.home

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

private class SnapToValue(
    private val animatable: Animatable<Float, *>,
    private val value: Float,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Jumps straight to value without animating and stops any animation already running.
     */
    override suspend fun invoke(scope: CoroutineScope) = animatable.snapTo(value)
}
