/*
 * Keeps activeSession in the stats UI state matched to the open session row in
 * connection_sessions. A Room observable query re-runs on each table change, and each result, null
 * when nothing is open, replaces activeSession.
 */
package app.stats

import entity.ConnectionSessionEntity
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.SessionQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveActiveSession(private val viewModel: StatsViewModel) {
    suspend operator fun invoke() {
        val sessionDao = viewModel.statsRepository.dao
        // The query has no bind arguments, so the count is 0. If several rows have a null endedAt,
        // ordering by startedAt descending with LIMIT 1 picks the one started most recently.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM connection_sessions WHERE endedAt IS NULL ORDER BY startedAt DESC LIMIT 1",
            0
        )
        // Re-emits whenever the connection_sessions table changes
        val sessions = CoroutinesRoom.createFlow(
            sessionDao.database,
            false,
            arrayOf("connection_sessions"),
            SessionQuery(sessionDao, query, 2)
        ) as Flow<ConnectionSessionEntity?>
        sessions.collect(FlowCollector { session: ConnectionSessionEntity? ->
            viewModel.uiStateFlow.update { st -> st.copy(activeSession = session) }
        })
    }
}
