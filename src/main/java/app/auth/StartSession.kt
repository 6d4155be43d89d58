/*
 * Opens a new connection session for a server and returns the id the DAO assigns on insert. It
 * first ends the most recent session still marked active, giving it the reason "replaced", so that
 * session is closed before the new one starts.
 */
package app.auth

import app.data.dao.SessionDao
import app.model.VpnServer
import entity.ConnectionSessionEntity

class StartSession(
    private val dao: SessionDao,
    private val server: VpnServer
) {
    suspend operator fun invoke(): Long {
        // Close any session still marked as running before opening the new one
        val existing = dao.getMostRecentActiveSession()
        if (existing != null) {
            dao.updateSession(existing.copy(endedAt = System.currentTimeMillis(), disconnectReason = "replaced"))
        }
        // The new row starts with zeroed byte counts and peaks, no end time or exit IP, and the
        // server's ping as its average ping, which RecordTrafficSample leaves unchanged.
        return dao.insertSession(
            ConnectionSessionEntity(
                serverId = server.id,
                serverName = server.name,
                countryCode = server.countryCode,
                countryName = server.countryName,
                protocol = server.protocol.name,
                exitIp = null,
                startedAt = System.currentTimeMillis(),
                endedAt = null,
                downloadBytes = 0,
                uploadBytes = 0,
                peakDownloadBps = 0,
                peakUploadBps = 0,
                avgPingMs = server.ping,
                disconnectReason = null
            )
        )
    }
}
