package app.stats

import app.home.HomeUiState
import N.b0_2
import kotlinx.coroutines.flow.update

internal class UpdateLivePublicIp(private val viewModel: StatsViewModel, private val ipState: b0_2<HomeUiState>) {
    suspend operator fun invoke() {
        // Reads the public IP once at call time; later changes to ipState are not tracked.
        val ip = ipState.value.publicIp
        viewModel.uiStateFlow.update { it.copy(livePublicIp = ip) }
    }
}
