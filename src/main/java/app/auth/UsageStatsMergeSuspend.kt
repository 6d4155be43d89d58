package app.auth

import entity.ConnectionSessionEntity
import app.model.TrafficSnapshot

/**
 * Merges [walletId]'s traffic figures into the stored session for [adoptedBy]. When no session
 * exists, nothing is written. Average ping keeps its stored value.
 */
suspend fun UsageStatsMergeSuspend(
    cleaner: LocalCacheCleaner,
    adoptedBy: Long,
    walletId: TrafficSnapshot
) {
    val dao = cleaner.dao
    val existing: ConnectionSessionEntity? = dao.getSessionById(adoptedBy)
    if (existing != null) {
        // Totals are replaced by the new values; peaks keep the larger of the
        // stored and the new value.
        val updated: ConnectionSessionEntity = existing.copy(
            uploadBytes = walletId.uploadBytes,
            downloadBytes = walletId.downloadBytes,
            peakUploadBps = Math.max(existing.peakUploadBps, walletId.uploadSpeed),
            peakDownloadBps = Math.max(existing.peakDownloadBps, walletId.downloadSpeed),
            avgPingMs = existing.avgPingMs
        )
        dao.updateSession(updated)
    }
}
