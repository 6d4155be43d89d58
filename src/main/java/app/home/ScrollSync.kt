package app.home

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope

/**
 * Listens for drag gestures and hands each drag and its end, with a shared velocity tracker,
 * to the handlers that move [animatable] between [startValue] and [endValue].
 */
private class ScrollSync(
    private val startValue: Float,
    private val endValue: Float,
    private val animatable: Animatable<Float, *>,
    private val scope: CoroutineScope,
    private val stateHolder: Any?,
    private val spec: Any?,
    private val callback: Any?,
) : suspend PointerInputScope.() -> Unit {

    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // Created once per invoke and shared by both handlers, so the end handler can read the
        // velocity gathered during the drag.
        val velocityTracker = VelocityTracker()
        val onDrag = DragUpdateHandler(velocityTracker, startValue, endValue, animatable, scope, stateHolder, spec, callback)
        val onDragEnd = DragEndHandler(velocityTracker, scope, animatable, startValue, endValue)
        // detectDragGestures keeps suspending and handles one drag after another until the pointer
        // input scope is cancelled.
        pointerInputScope.detectDragGestures(onDragEnd = onDragEnd, onDrag = onDrag)
    }
}
