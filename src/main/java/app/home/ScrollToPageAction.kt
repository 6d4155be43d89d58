/*
 * Wraps a jump of a Compose pager to a fixed page as a suspending block taking a CoroutineScope,
 * which it ignores.
 */
package app.home

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

private class ScrollToPageAction(
    private val pagerState: PagerState,
    private val pageIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Jumps to pageIndex without animating and suspends until the pager is there.
        pagerState.scrollToPage(pageIndex)
    }
}
