package ui.brush

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function returning Any, so callers must cast the result.
 */
class BrushStyleGetter(
    val style: BrushStyle,
    val which: Int
) : Lambda<Any>(0), Function0<Any> {

    // which == 0 yields the style's alpha, anything else the style itself
    override fun invoke(): Any {
        return when (which) {
            0 -> style.alpha
            else -> style
        }
    }

}
