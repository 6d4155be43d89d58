package app.auth2

import kotlinx.coroutines.flow.update

/** Collects the repository's profile flow into the UI state. */
internal class ObserveAccountJob(private val viewModel: AuthViewModel) {
    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun run(): Unit {
        viewModel.repository.profileFlow().collect { account ->
            viewModel.uiState.update {
                it.copy(account = account)
            }
        }
    }
}
