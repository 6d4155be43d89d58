/*
 * Decides which end a released bottom sheet heads for by passing a fresh Animatable at the given
 * height to settleSheet, then reading the expanded flag it sets. The scope is cancelled straight
 * after the call, so only the decision made during the call is observed.
 */
package app.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where a released sheet settles: a fast fling decides, otherwise the nearer end (collapsed 300, expanded 1500). */
@RunWith(RobolectricTestRunner::class)
class SheetRulesTest {
    private fun expands(height: Float, velocity: Float): Boolean {
        val expanded = mutableStateOf(false)
        // Only the decision is checked; the spring itself needs a frame clock and is not run here.
        val scope = CoroutineScope(Job() + CoroutineExceptionHandler { _, _ -> })
        // The empty exception handler keeps a failure in the launched animation from reaching the
        // test.
        SheetContent.settleSheet(300f, 1500f, Animatable(height), scope, expanded, spring(), FocusRequester(), velocity)
        scope.cancel()
        return expanded.value
    }

    @Test
    fun releasedSheetSettlesByFlingOrNearerEnd() {
        // With ends 300 and 1500, a height of 1000 is nearer 1500 and expands, while 800 is nearer
        // 300 and collapses. A velocity of +800 collapses from 1400, and -800 expands from 400, so
        // the fling's sign overrides the nearer end.
        assertEquals(listOf(true, false, false, true), listOf(expands(1000f, 0f), expands(800f, 0f), expands(1400f, 800f), expands(400f, -800f)))
    }
}
