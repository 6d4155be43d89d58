/*
 * Reads and writes connection sessions and traffic samples, and purges old servers and sessions.
 * Writes go through CoroutinesRoom.execute with the write flag set, and reads go without it. Each
 * method wraps a task that reaches this DAO's public adapters and statements. Queries are sized
 * with RoomSQLiteQuery.acquire to their placeholder count and bound before they run.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import entity.ConnectionSessionEntity
import entity.TrafficSampleEntity

/** Room DAO of the `connection_sessions` and `traffic_samples` tables, and the age purge. */
@Suppress("UNCHECKED_CAST")
class SessionDao(@JvmField val database: RoomDatabase) {
    @JvmField val __insertAdapterOfConnectionSessionEntity = SessionInsertAdapter(database)
    @JvmField val __updateAdapterOfConnectionSessionEntity = SessionWriteAdapter(database)
    /**
     * Kind 1 of the shared adapter: the traffic-sample insert, which aborts on a duplicate id.
     */
    @JvmField val __insertAdapterOfTrafficSampleEntity = ServerOrSampleInsertAdapter(database, 1)
    /**
     * The servers purge sits in this DAO, not in ServerDao; kind 0 of DeleteOlderThanTask runs it.
     */
    @JvmField val __preparedStmtOfDeleteServersOlderThan = SharedStatement(database, "DELETE FROM servers WHERE updatedAt < ?")
    @JvmField val __preparedStmtOfDeleteSessionsOlderThan = SharedStatement(database, "DELETE FROM connection_sessions WHERE startedAt < ?")

    suspend fun insertSession(session: ConnectionSessionEntity): Long =
        CoroutinesRoom.execute(database, true, SessionSaver(this, session, 0)) as Long

    suspend fun updateSession(session: ConnectionSessionEntity) {
        CoroutinesRoom.execute(database, true, SessionSaver(this, session, 1))
    }

    suspend fun getSessionById(id: Long): ConnectionSessionEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_sessions WHERE id = ?", 1)
        query.bindLong(1, id)
        return CoroutinesRoom.execute(database, false, SessionQuery(this, query, 0)) as ConnectionSessionEntity?
    }

    /**
     * Only rows whose endedAt is NULL count, and LIMIT 1 keeps the one with the latest startedAt
     * among them.
     */
    suspend fun getMostRecentActiveSession(): ConnectionSessionEntity? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM connection_sessions WHERE endedAt IS NULL ORDER BY startedAt DESC LIMIT 1", 0,
        )
        return CoroutinesRoom.execute(database, false, SessionQuery(this, query, 1)) as ConnectionSessionEntity?
    }

    /**
     * The since bound is inclusive and the list runs newest first, so since 100 keeps a session
     * that started at 100.
     */
    suspend fun listSessionsSince(since: Long): List<ConnectionSessionEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM connection_sessions WHERE startedAt >= ? ORDER BY startedAt DESC", 1,
        )
        query.bindLong(1, since)
        return CoroutinesRoom.execute(database, false, SessionQuery(this, query, 4)) as List<ConnectionSessionEntity>
    }

    suspend fun insertTrafficSample(sample: TrafficSampleEntity) {
        CoroutinesRoom.execute(database, true, DaoTask(1, this, sample))
    }

    /**
     * The inner query keeps the newest limit samples of the session, and the outer query puts them
     * back in ascending time: timestamps 1 to 10 with limit 3 give 8, 9, 10. In SQLite a negative
     * limit means no limit.
     */
    suspend fun getRecentSamples(sessionId: Long, limit: Int): List<TrafficSampleEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM (SELECT * FROM traffic_samples WHERE sessionId = ? ORDER BY timestamp DESC LIMIT ?) ORDER BY timestamp",
            2,
        )
        query.bindLong(1, sessionId)
        query.bindLong(2, limit.toLong())
        return CoroutinesRoom.execute(database, false, SessionQuery(this, query, 5)) as List<TrafficSampleEntity>
    }

    /**
     * Applies the same windowing to every session's samples at or after since.
     */
    suspend fun getSamplesSince(since: Long, limit: Int): List<TrafficSampleEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM (SELECT * FROM traffic_samples WHERE timestamp >= ? ORDER BY timestamp DESC LIMIT ?) ORDER BY timestamp",
            2,
        )
        query.bindLong(1, since)
        query.bindLong(2, limit.toLong())
        return CoroutinesRoom.execute(database, false, SessionQuery(this, query, 6)) as List<TrafficSampleEntity>
    }

    /**
     * Kind 0 selects the servers statement and kind 1 the sessions statement; both compare with a
     * strict less-than.
     */
    suspend fun deleteServersOlderThan(cutoff: Long) {
        CoroutinesRoom.execute(database, true, DeleteOlderThanTask(this, cutoff, 0))
    }

    suspend fun deleteSessionsOlderThan(cutoff: Long) {
        CoroutinesRoom.execute(database, true, DeleteOlderThanTask(this, cutoff, 1))
    }
}
