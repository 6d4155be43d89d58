package app.stats

import app.model.ConnectionSession
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.SessionQuery
import app.mapper.FlowAdapter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveActiveSession(private val viewModel: StatsViewModel) {
    suspend operator fun invoke() {
        val sessionDao = viewModel.statsRepository.sessionDao
        // Takes no bind arguments. LIMIT 1 yields the newest session with endedAt unset, or null
        // when every session has ended.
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
        )
        // Suspends until the caller's scope is cancelled, so it needs its own coroutine.
        sessions.collect(FlowAdapter(FlowCollector { session: ConnectionSession? ->
            viewModel.uiStateFlow.update { st -> st.copy(activeSession = session) }
        }, 2))
    }
}
