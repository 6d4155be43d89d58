/*
 * Keeps an android.graphics.Outline and its geometry in step with a shape, recomputing lazily.
 * update() stores the shape, alpha and size, and sets dirty when the shape or the need for
 * clipping changes. rebuild() does work only while dirty, and it derives offset, size, corner
 * radius and an optional path. draw() and clipOutline() both call rebuild() first, so repeated
 * update() calls cost one recomputation.
 */
package app.ui5

import android.graphics.Outline
import android.os.Build

class ViewOutlineClipper {
    var shape: g0.H? = null
    var offset: Long = 0L
    var size: Long = 0L

    var clipActive = false
    var clipEnabled = true
    var dirty = false

    var path: g0.I? = null
    var clipFallback = false
    val outline: Outline = Outline().apply { alpha = 1f }

    var mutablePath: g0.i_2? = null
    var cachedRoundRect: f0.e_2? = null
    var cachedPath: g0.I? = null
    var cornerRadius = 0f

    /**
     * Returns true only when the shape differs by equals from the stored one. Alpha goes straight
     * to the outline and never sets dirty. Example: a shape with clipShape false and elevation 0
     * makes clipActive false, while the same call with elevation 4 makes it true and sets dirty.
     */
    fun update(shape: g0.H?, alpha: Float, clipShape: Boolean, elevation: Float, size: Long): Boolean {
        outline.alpha = alpha
        var shapeChanged = shape != this.shape
        if (shapeChanged) {
            this.shape = shape
            dirty = true
        }
        this.size = size
        val newClipActive = shape != null && (clipShape || elevation > 0f)
        if (clipActive != newClipActive) {
            clipActive = newClipActive
            dirty = true
        }
        return shapeChanged
    }

    fun rebuild() {
        if (!dirty) return
        // Every derived field is reset first, so a shape that yields no path or radius doesn't
        // keep values from the previous shape.
        offset = 0L
        cornerRadius = 0f
        path = null
        dirty = false
        clipFallback = false
        val s = shape
        if (s != null && clipActive && f0.f_2.d(size) > 0f && f0.f_2.b(size) > 0f) {
            clipEnabled = true
            val sq = s
            if (sq is g0.F_2) {
                val rect = sq.a
                val left = rect.a_5
                val top = rect.b
                offset = b3.a_2.h(left, top)
                size = e2.s_2.i(rect.c(), rect.b())
                // Math.round(Float) rounds half up, so an edge at 10.5 becomes 11 and one at 10.4
                // becomes 10.
                outline.setRect(Math.round(left), Math.round(top), Math.round(rect.c), Math.round(rect.d))
            } else {
                if (sq !is g0.G) {
                    if (sq is g0.E_2) {
                        setPath(sq.a)
                    }
                } else {
                    val rrect = sq.a
                    val radius = f0.a_2.b(rrect.e)
                    val left = rrect.a_5
                    val top = rrect.b
                    offset = b3.a_2.h(left, top)
                    size = e2.s_2.i(rrect.b(), rrect.a())
                    // If d3.f_2.n0 accepts the rounded rectangle, it goes to setRoundRect with one
                    // radius. Otherwise it is written into the reused mutablePath and passed
                    // through setPath.
                    if (d3.f_2.n0(rrect)) {
                        outline.setRoundRect(
                            Math.round(left),
                            Math.round(top),
                            Math.round(rrect.c),
                            Math.round(rrect.d),
                            radius
                        )
                        // Only this case leaves cornerRadius above zero, which sends draw() to its
                        // cached round-rect branch.
                        cornerRadius = radius
                    } else {
                        var mutPath = mutablePath
                        if (mutPath == null) {
                            mutPath = g0.K_2.h()
                            mutablePath = mutPath
                        }
                        mutPath.f()
                        g0.I.a(mutPath, rrect)
                        setPath(mutPath)
                    }
                }
            }
        } else {
            // The outline is emptied when there is no shape, when clipping is inactive, or when
            // either size value checked above is zero or less. clipEnabled keeps its earlier
            // value.
            outline.setEmpty()
        }
    }

    fun setPath(outlinePath: g0.I) {
        val sdkInt = Build.VERSION.SDK_INT
        // On API 28 and below, a non-convex path is not handed to setConvexPath. Instead the
        // outline is emptied, clipEnabled is cleared so clipOutline() returns null, and
        // clipFallback is set.
        if (sdkInt <= 28 && !(outlinePath as g0.i_2).a.isConvex) {
            outline.setEmpty()
            clipEnabled = false
            clipFallback = true
        } else if (outlinePath is g0.i_2) {
            outline.setConvexPath(outlinePath.a)
            // canClip() reports whether the platform can clip to this outline, and clipFallback
            // records when it can't.
            clipFallback = !outline.canClip()
        } else {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        // The path is stored in both non-throwing cases, so draw() uses it even when the outline
        // was emptied.
        path = outlinePath
    }

    fun draw(canvas: g0.q_2) {
        rebuild()
        // draw() chooses by what rebuild() left. A stored path goes to canvas.m. With no path and
        // no positive cornerRadius, the offset and size go to canvas.n. Otherwise a round-rect
        // path is built or reused.
        var p = path
        if (p != null) {
            canvas.m(p, 1)
        } else if (!(cornerRadius > 0f)) {
            canvas.n(
                f0.c_2.d(offset), f0.c_2.e(offset),
                f0.c_2.d(offset) + f0.f_2.d(size), f0.c_2.e(offset) + f0.f_2.b(size),
                1
            )
        } else {
            val ox = f0.c_2.d(offset)
            val oy = f0.c_2.e(offset)
            val sw = f0.f_2.d(size)
            val sh = f0.f_2.b(size)
            val cp = cachedPath
            val crr = cachedRoundRect
            var needsRebuild = cp == null
            // The cached path is reused only when the cached round rect passes d3.f_2.n0 and
            // matches the current offset, size and radius exactly. Any change, even to the offset
            // alone, refills the same path object after f().
            if (!needsRebuild && (crr == null ||
                    !d3.f_2.n0(crr) ||
                    crr.a_5 != ox ||
                    crr.b != oy ||
                    crr.c != ox + sw ||
                    crr.d != oy + sh ||
                    f0.a_2.b(crr.e) != cornerRadius)
            ) {
                needsRebuild = true
            }
            if (needsRebuild) {
                // The same radius value is passed for all four corners.
                val radius = M4.J_2.b(cornerRadius, cornerRadius)
                val newRoundRect = f0.e_2(ox, oy, sw + ox, sh + oy, radius, radius, radius, radius)
                val newPath = cp?.also { (it as g0.i_2).f() } ?: g0.K_2.h()
                g0.I.a(newPath, newRoundRect)
                cachedRoundRect = newRoundRect
                cachedPath = newPath
                p = newPath
            } else {
                p = cp
            }
            canvas.m(p!!, 1)
        }
    }

    fun clipOutline(): Outline? {
        rebuild()
        return if (clipActive && clipEnabled) outline else null
    }
}
