package app.auth

import entity.ConnectionSessionEntity

/**
 * Fills in the stored session's exit IP with [accessToken] when the session
 * exists and its exit IP is still missing or blank.
 */
suspend fun PageNameFillerSuspend(
    cleaner: LocalCacheCleaner,
    userId: Long,
    accessToken: String
) {
    val dao = cleaner.dao
    val existing: ConnectionSessionEntity? = dao.getSessionById(userId)
    if (existing != null) {
        // Only a null or blank exit IP counts as missing, so a stored non-blank value is never
        // overwritten.
        val existingToken: String? = existing.exitIp
        if (existingToken == null || existingToken.isBlank()) {
            val filled: ConnectionSessionEntity = existing.copy(exitIp = accessToken)
            dao.updateSession(filled)
        }
    }
}
