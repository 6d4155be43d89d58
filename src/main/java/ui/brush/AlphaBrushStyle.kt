/*
 * Pairs a paint with an alpha as a BrushStyle, returning the paint itself as the brush along with
 * the shared default duration.
 */
package ui.brush

import graphics.Brush
import graphics.BrushDefaults
import graphics.Paint

class AlphaBrushStyle(
    val value: Paint,
    override val alpha: Float
) : BrushStyle {
    override val duration: Long
        get() = BrushDefaults.duration

    override val brush: Brush
        get () = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlphaBrushStyle) return false

        if (value != other.value) return false
        // Alpha compares with compareTo, so NaN equals NaN and 0.0f differs from -0.0f, in step
        // with Float.hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }
}
