package app.home

import app.ads.AdPolicyFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun HomeViewModel.observeUpdates() {
    // distinctUntilChanged drops a message equal to the one just before it. Null results post
    // nothing.
    AdPolicyFlow(uiState, 1)
        .distinctUntilChanged()
        .collect(
            object : FlowCollector<UiMessage?> {
                override suspend fun emit(value: UiMessage?) {
                    value?.let {
                        this@observeUpdates.postUiMessage(value)
                    }
                }
            },
        )
}
