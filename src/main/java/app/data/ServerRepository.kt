/*
 * Declares the suspending server store: a fetch, a refresh, a local read and a nullable lookup by
 * id.
 */
package app.data

import app.model.VpnServer

/** The server store: servers fetched from the backend and kept in Room. */
interface ServerRepository {
    /** Fetches, decrypts and stores the server list; throws when it cannot be loaded. */
    suspend fun fetchServers(): List<VpnServer>

    /**
     * Returns a Result, so callers read failure from it rather than from the throw that
     * fetchServers documents.
     */
    suspend fun refreshServers(): Result<List<VpnServer>>

    suspend fun getLocalServers(): List<VpnServer>

    suspend fun getServerById(id: String): VpnServer?
}
