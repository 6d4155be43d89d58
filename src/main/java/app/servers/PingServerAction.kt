package app.servers

/**
 * Only a failed unlock reports back; success calls nothing.
 */
class PingServerAction(
    private val viewModel: ServersViewModel,
    private val serverId: String,
    private val onFailure: () -> Unit
) {
    suspend fun run() {
        val result = viewModel.pingService.unlockServer(serverId)
        if (result.exceptionOrNull() != null) {
            onFailure()
        }
    }
}
