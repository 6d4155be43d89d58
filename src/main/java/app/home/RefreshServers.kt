/*
 * Calls refreshServers on the server repository through its concrete ServerRepositoryImpl type, as
 * a suspend extension of HomeViewModel.
 */
package app.home

import app.auth.ServerRepositoryImpl

/**
 * Any exception from refreshServers, including a failed cast, is caught and dropped.
 */
internal suspend fun HomeViewModel.refreshServers() {
    runCatching {
        (serverRepository as ServerRepositoryImpl).refreshServers()
    }
}
