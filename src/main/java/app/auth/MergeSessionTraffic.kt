/*
 * Folds a traffic snapshot into a stored connection session by reading it through the stats DAO,
 * building a copy and writing it back.
 */
package app.auth

import entity.ConnectionSessionEntity
import app.model.TrafficSnapshot

/**
 * Merges [stats]' traffic figures into the stored session [sessionId]. When no session
 * exists, nothing is written. Average ping keeps its stored value.
 */
suspend fun mergeSessionTraffic(
    repository: StatsRepository,
    sessionId: Long,
    stats: TrafficSnapshot
) {
    val dao = repository.dao
    val existing: ConnectionSessionEntity? = dao.getSessionById(sessionId)
    // For example, a stored peak upload of 500 with a new speed of 300 stays 500, while stored
    // upload bytes of 1000 become whatever the snapshot says.
    if (existing != null) {
        // Totals are replaced by the new values; peaks keep the larger of the
        // stored and the new value.
        val updated: ConnectionSessionEntity = existing.copy(
            uploadBytes = stats.uploadBytes,
            downloadBytes = stats.downloadBytes,
            peakUploadBps = Math.max(existing.peakUploadBps, stats.uploadSpeed),
            peakDownloadBps = Math.max(existing.peakDownloadBps, stats.downloadSpeed),
            avgPingMs = existing.avgPingMs
        )
        dao.updateSession(updated)
    }
}
