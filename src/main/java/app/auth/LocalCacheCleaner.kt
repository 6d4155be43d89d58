package app.auth

import app.data.dao.ServerDao

/**
 * Thin wrapper around [ServerDao] that owns the retention policy for the local
 * Room cache.
 */
class LocalCacheCleaner(
    val dao: ServerDao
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
}
