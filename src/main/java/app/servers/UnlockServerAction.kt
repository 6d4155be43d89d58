/*
 * Runs one server unlock through the view model's unlocker and calls onFailure when the returned
 * Result holds an exception.
 */
package app.servers

/**
 * Only a failed unlock reports back; success calls nothing.
 */
class UnlockServerAction(
    private val viewModel: ServersViewModel,
    private val serverId: String,
    private val onFailure: () -> Unit
) {
    suspend fun run() {
        val result = viewModel.serverUnlocker.unlockServer(serverId)
        if (result.exceptionOrNull() != null) {
            onFailure()
        }
    }
}
