/*
 * Turns a connection scope and an optional server into one VpnConnector.connect call. On every
 * call it reads the preferences, then premium status, then the local server list, in that order.
 * The result reports whether the mode's tag had to be dropped.
 */
package app.domain.connection

import app.auth.AuthRepository
import app.auth.PreferencesRepository
import app.auth.VpnConnector
import app.data.ServerRepository
import app.model.ConnectionResult
import app.model.VpnServer
import app.selection.ServerScope
import javax.inject.Inject

/**
 * Picks the server to connect to and connects. With a server given in SAME_COUNTRY scope that server
 * is used; otherwise the best-scoring server for the saved connection mode, preferring servers with
 * the mode's tag. Without premium only free servers are picked.
 */
class ServerSelector @Inject constructor(
    private val serverRepository: ServerRepository,
    private val preferencesRepository: PreferencesRepository,
    private val authRepository: AuthRepository,
    private val connector: VpnConnector,
) {
    suspend fun selectAndConnect(scope: ServerScope, server: VpnServer?): ConnectionResult {
        if (scope == ServerScope.SAME_COUNTRY && server != null) return connector.connect(server)
        val mode = preferencesRepository.readPreferences().connectionMode
        val premium = authRepository.isPremium()
        val candidates = serverRepository.getLocalServers().filter { premium || it.isFree }
        // A mode whose serverTag is null keeps every candidate.
        val tagged = candidates.filter { s -> mode.serverTag().let { it == null || it in s.tags } }
        // The lowest score wins. With no candidates at all, the method returns a failed result and
        // never connects.
        val best = tagged.ifEmpty { candidates }.minByOrNull { it.scoreFor(mode) }
            ?: return ConnectionResult(false)
        val result = connector.connect(best)
        // For example, in a mode with no tagged free server, the best untagged server connects and
        // modeFallback is true. Failed results are returned untouched.
        return if (result.success) result.copy(modeFallback = tagged.isEmpty()) else result
    }
}
