/*
 * Copies the current publicIp from the home screen's Compose state once per call and does not
 * follow later changes.
 */
package app.stats

import app.home.HomeUiState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

internal class UpdateLivePublicIp(private val viewModel: StatsViewModel, private val ipState: State<HomeUiState>) {
    suspend operator fun invoke() {
        val ip = ipState.value.publicIp
        viewModel.uiStateFlow.update { it.copy(livePublicIp = ip) }
    }
}
