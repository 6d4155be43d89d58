package app.auth2

import app.model.UserAccount
import kotlinx.coroutines.flow.update

/** Collects the repository's profile flow into the UI state. */
internal class ObserveAccountJob(private val viewModel: AuthViewModel) {
    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun run(): Unit {
        viewModel.repository.profileFlow().collect { account ->
            viewModel.uiState.update {
                val previous: UserAccount? = it.account
                // A null emission keeps the previous account, so this flow never clears it.
                it.copy(account = account ?: previous)
            }
        }
    }
}
