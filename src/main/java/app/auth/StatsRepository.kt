package app.auth

import app.data.dao.SessionDao
import app.model.StatsOverview
import app.model.StatsPeriod
import app.model.TrafficSnapshot
import app.model.VpnServer

/**
 * Thin wrapper around [SessionDao] that owns the retention policy for the local
 * Room cache.
 * It is also the stats repository: sessions and traffic samples.
 */
class StatsRepository(
    val dao: SessionDao
) {
    /**
     * Prunes locally cached rows that are older than the 90-day retention window.
     */
    suspend fun purgeStale() {
        // The Long literal keeps the product from overflowing Int: 90 days is 7,776,000,000 ms.
        val cutoff: Long = System.currentTimeMillis() - 90L * 24 * 60 * 60 * 1000
        dao.deleteServersOlderThan(cutoff)
        dao.deleteSessionsOlderThan(cutoff)
    }

    suspend fun startSession(server: VpnServer): Long = StartSession(dao, server)()

    suspend fun endSession(sessionId: Long, reason: String) {
        val session = dao.getSessionById(sessionId) ?: return
        dao.updateSession(session.copy(endedAt = System.currentTimeMillis(), disconnectReason = reason))
    }

    suspend fun mergeTrafficStats(sessionId: Long, stats: TrafficSnapshot) = mergeSessionTraffic(this, sessionId, stats)

    suspend fun recordTrafficSample(sessionId: Long, stats: TrafficSnapshot) = RecordTrafficSample(dao, sessionId, stats)()

    suspend fun updateExitIp(sessionId: Long, exitIp: String) = fillSessionExitIp(this, sessionId, exitIp)

    suspend fun loadOverview(period: StatsPeriod): StatsOverview = SessionStatsLoader(dao, period)()
}
