/*
 * Mirrors the connection flow into isConnected for as long as the collecting coroutine lives, so
 * only a ConnectedState emission sets it true.
 */
package app.stats

import app.model.ConnectedState
import kotlinx.coroutines.flow.update

internal class CollectConnectionChanges(private val viewModel: StatsViewModel) {
    suspend operator fun invoke() {
        // Every state other than ConnectedState counts as disconnected.
        viewModel.observeConnection.getConnectionFlow().collect { state ->
            viewModel.uiStateFlow.update { it.copy(isConnected = state is ConnectedState) }
        }
    }
}
