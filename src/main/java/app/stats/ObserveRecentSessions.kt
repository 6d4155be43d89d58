/*
 * Feeds the stats history list from connection_sessions, newest first and capped in size. A Room
 * observable query re-runs whenever that table changes, and every result replaces the whole
 * history list in the UI state.
 */
package app.stats

import entity.ConnectionSessionEntity
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.SessionQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveRecentSessions(private val viewModel: StatsViewModel) {
    suspend operator fun invoke() {
        val sessionDao = viewModel.statsRepository.dao
        // The first argument switches the filter: when it is 0, "? = 0" is true and every row
        // passes, whatever the second argument holds.
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT * FROM connection_sessions\n        WHERE (? = 0 OR startedAt >= ?)\n        ORDER BY startedAt DESC\n        LIMIT ?\n        ",
            3
        )
        // No start-time filter: both "since" arguments are 0
        query.bindLong(1, 0L)
        query.bindLong(2, 0L)
        // Binds the LIMIT to RECENT_SESSION_LIMIT, so at most 30 rows come back, ordered from the
        // latest startedAt.
        query.bindLong(3, StatsViewModel.RECENT_SESSION_LIMIT.toLong())
        // Re-emits whenever the connection_sessions table changes
        val sessions = CoroutinesRoom.createFlow(
            sessionDao.database,
            false,
            arrayOf("connection_sessions"),
            SessionQuery(sessionDao, query, 3)
        ) as Flow<List<ConnectionSessionEntity>>
        sessions.collect(FlowCollector { history: List<ConnectionSessionEntity> ->
            viewModel.uiStateFlow.update { st -> st.copy(history = history) }
        })
    }
}
