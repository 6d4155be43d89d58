/*
 * Jumps the animatable, without animation, to its value minus offset, clamped to the range; e.g.
 * value 80, offset 30, range 0..40 gives 40.
 */
package app.home

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

private class OffsetAnimator(
    private val animatable: Animatable<Float, *>,
    private val offset: Float,
    private val minValue: Float,
    private val maxValue: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = animatable.snapTo((animatable.value - offset).coerceIn(minValue, maxValue))
}
