/*
 * Reloads the overview for the selected period on the IO dispatcher, with isLoading raised before
 * the load and cleared together with the result.
 */
package app.stats

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class RefreshStats(private val viewModel: StatsViewModel) {
    suspend operator fun invoke() {
        viewModel.uiStateFlow.update { it.copy(isLoading = true) }
        // The period is read once here, so a later setPeriod is loaded by its own refresh.
        val period = viewModel.uiStateFlow.value.period
        val overview = withContext(Dispatchers.IO) { viewModel.statsRepository.loadOverview(period) }
        viewModel.uiStateFlow.update { it.copy(overview = overview, isLoading = false) }
    }
}
