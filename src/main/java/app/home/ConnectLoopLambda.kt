package app.home

import app.auth.ServerRepositoryImpl

/**
 * Any exception from refreshServers, including a failed cast, is caught and dropped.
 */
private suspend fun HomeViewModel.refreshServersSafely() {
    runCatching {
        (serverRepository as ServerRepositoryImpl).refreshServers()
    }
}
