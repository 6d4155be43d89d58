/*
 * Writes an incoming value into a float state. With kind 0 it stores the bottom edge of the
 * layout's bounds in the root; otherwise it casts the value to Float.
 */
package app.home

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

private class ValueChangeHandler(
    private val target: MutableFloatState,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> target.floatValue = (value as LayoutCoordinates).boundsInRoot().bottom
            else -> target.floatValue = value as Float
        }
    }
}
