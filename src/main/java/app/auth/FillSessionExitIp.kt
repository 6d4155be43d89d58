/*
 * Sets a connection session's exit IP at most once, through the stats repository's DAO.
 */
package app.auth

import entity.ConnectionSessionEntity

/**
 * Fills in the stored session's exit IP with [exitIp] when the session
 * exists and its exit IP is still missing or blank.
 */
suspend fun fillSessionExitIp(
    repository: StatsRepository,
    sessionId: Long,
    exitIp: String
) {
    val dao = repository.dao
    val existing: ConnectionSessionEntity? = dao.getSessionById(sessionId)
    if (existing != null) {
        // Only a null or blank exit IP counts as missing, so a stored non-blank value is never
        // overwritten.
        val existingExitIp: String? = existing.exitIp
        if (existingExitIp == null || existingExitIp.isBlank()) {
            val filled: ConnectionSessionEntity = existing.copy(exitIp = exitIp)
            // The whole entity is written back, so its other fields keep the values read above.
            dao.updateSession(filled)
        }
    }
}
