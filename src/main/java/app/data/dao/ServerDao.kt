/*
 * Reads and writes the servers table. Inserts and the ping update run through
 * CoroutinesRoom.execute with the write flag set, and reads run without it. Each method builds a
 * task object that holds this DAO, so the task reaches the database and the shared statements
 * through its public fields.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import entity.ServerEntity
import kotlinx.coroutines.flow.Flow

/** Room DAO of the `servers` table. */
@Suppress("UNCHECKED_CAST")
class ServerDao(@JvmField val database: RoomDatabase) {
    /**
     * Kind 0 of the shared adapter, whose INSERT OR REPLACE overwrites a server already stored
     * under the same id.
     */
    @JvmField val __insertAdapterOfServerEntity = ServerOrSampleInsertAdapter(database, 0)
    @JvmField val __preparedStmtOfUpdatePing = SharedStatement(database, "UPDATE servers SET ping = ? WHERE id = ?")

    suspend fun insertServers(servers: List<ServerEntity>) {
        CoroutinesRoom.execute(database, true, DaoTask(0, this, servers))
    }

    /**
     * The flow re-runs the query whenever Room invalidates the servers table, for example after
     * insertServers or updatePing.
     */
    fun observeServers(): Flow<List<ServerEntity>> = CoroutinesRoom.createFlow(
        database, false, arrayOf("servers"), ServerQueryTask(this, RoomSQLiteQuery.acquire("SELECT * FROM servers", 0), 0),
    ) as Flow<List<ServerEntity>>

    suspend fun getServers(): List<ServerEntity> = CoroutinesRoom.execute(
        database, false, ServerQueryTask(this, RoomSQLiteQuery.acquire("SELECT * FROM servers", 0), 1),
    ) as List<ServerEntity>

    suspend fun getServerById(id: String): ServerEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM servers WHERE id = ?", 1)
        query.bindString(1, id)
        return CoroutinesRoom.execute(database, false, ServerQueryTask(this, query, 2)) as ServerEntity?
    }

    suspend fun updatePing(id: String, ping: Int) {
        CoroutinesRoom.execute(database, true, PingUpdateTask(this, ping, id))
    }
}
