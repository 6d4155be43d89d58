package com.fenrevio.app.data.local

import android.app.Application
import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.data.dao.SessionQuery
import entity.ConnectionSessionEntity
import entity.ServerEntity
import entity.TrafficSampleEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FastVpnDatabaseTest {
    private lateinit var db: FastVpnDatabase

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), FastVpnDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = db.close()

    private fun session(startedAt: Long) =
        ConnectionSessionEntity(0, "de-1", "Berlin 1", "DE", "Germany", "VLESS", null, startedAt, null, 0, 0, 0, 0, 40, null)

    private fun server(id: String, ping: Int?, updatedAt: Long) =
        ServerEntity(id, "Server $id", "DE", "Germany", null, "$id.example", 443, "VLESS", null, ping, 10, true, false, false, "", 0f, updatedAt)

    @Test
    fun sessionInsertedUpdatedAndReadBack() = runBlocking {
        val dao = db.serverDao()
        val id = dao.insertSession(session(1_000))
        val activeQuery = "SELECT * FROM connection_sessions WHERE endedAt IS NULL ORDER BY startedAt DESC LIMIT 1"
        val active = CoroutinesRoom.createFlow(
            dao.database, false, arrayOf("connection_sessions"), SessionQuery(dao, RoomSQLiteQuery.acquire(activeQuery, 0), 2),
        )
        assertEquals(id, (active.first() as ConnectionSessionEntity).id)
        dao.updateSession(dao.getSessionById(id)!!.copy(endedAt = 2_000, downloadBytes = 500, disconnectReason = "user"))
        assertNull(active.first())
        assertNull(dao.getMostRecentActiveSession())
        assertEquals(listOf(500L), dao.listSessionsSince(500).map { it.downloadBytes })
        assertEquals(0, dao.listSessionsSince(1_500).size)
    }

    @Test
    fun trafficSamplesReadThroughRecentSamples() = runBlocking {
        val dao = db.serverDao()
        val id = dao.insertSession(session(1_000))
        dao.insertTrafficSample(TrafficSampleEntity(sessionId = id, timestamp = 1_100, downloadBps = 800, uploadBps = 80, totalDownloadBytes = 100, totalUploadBytes = 10))
        dao.insertTrafficSample(TrafficSampleEntity(sessionId = id, timestamp = 1_200, downloadBps = 900, uploadBps = 90, totalDownloadBytes = 200, totalUploadBytes = 20))
        val samples = dao.getRecentSamples(id, 500)
        assertEquals(listOf(1_100L, 1_200L), samples.map { it.timestamp })
        assertEquals(listOf(800L, 10L), listOf(samples[0].downloadBps, samples[0].totalUploadBytes))
        assertEquals(listOf(1_200L), dao.getRecentSamples(id, 1).map { it.timestamp })
        assertEquals(2, dao.getSamplesSince(1_000, 500).size)
    }

    @Test
    fun serversReplacedAndPingUpdated() = runBlocking {
        val dao = db.configDao()
        dao.insertServers(listOf(server("a", null, 1), server("b", 50, 1)))
        dao.insertServers(listOf(server("a", 30, 2)))
        assertEquals(listOf("a", "b"), dao.getServers().map { it.id }.sorted())
        assertEquals(30, dao.getServerById("a")!!.ping)
        dao.updateStatus("b", 120)
        assertEquals(120, dao.getServerById("b")!!.ping)
        assertEquals(2, dao.observeServers().first().size)
    }

    @Test
    fun purgeDeletesRowsOlderThanCutoff() = runBlocking {
        db.configDao().insertServers(listOf(server("old", null, 100), server("new", null, 5_000)))
        val dao = db.serverDao()
        dao.insertSession(session(100))
        val kept = dao.insertSession(session(5_000))
        dao.deleteServersOlderThan(1_000)
        dao.deleteSessionsOlderThan(1_000)
        assertEquals(listOf("new"), db.configDao().getServers().map { it.id })
        assertEquals(listOf(kept), dao.listSessionsSince(0).map { it.id })
    }
}
