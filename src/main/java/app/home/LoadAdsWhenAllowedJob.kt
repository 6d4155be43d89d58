/*
 * A suspending function object, so it can be passed wherever a block taking a CoroutineScope is
 * expected; the scope it receives goes unused, and its whole job is one collect.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

/** Feeds the ads manager's flow into a [HomeEventCollector] for [viewModel]. */
class LoadAdsWhenAllowedJob(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call suspends while the flow emits. Label 0 turns each emission into an ad load, and
        // only a true one (consent lets ads be requested) gets through.
        viewModel.adsManager.canRequestAds.filter { it }.collect(HomeEventCollector(viewModel, 0))
    }
}
