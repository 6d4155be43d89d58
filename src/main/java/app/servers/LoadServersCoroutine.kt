package app.servers

import kotlinx.coroutines.CoroutineScope

// Coroutine body that asks the server repository to reload the server list; the result is ignored.
internal fun loadServers(viewModel: ServersViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.serverRepository.refreshServers()
}
