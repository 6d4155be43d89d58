package app.auth

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.model.AlreTiaMode
import app.model.StatsPeriod
import app.model.TileUiState
import app.model.VpnProtocol
import app.model.VpnServer
import app.prefs.SettingsRepository
import com.fenrevio.app.data.local.FastVpnDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalRepositoriesTest {
    @Test
    fun sessionIsRecordedAndSummed() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), FastVpnDatabase::class.java).build()
        val stats = LocalCacheCleaner(db.serverDao())
        val server = VpnServer("de-1", "Frankfurt 1", "DE", "Germany", null, "de1.vpn.example", 443, VpnProtocol.VLESS,
            null, null, 30, 10, true, false, false, emptyList())
        val id = stats.startSession(server)
        stats.mergeTrafficStats(id, TileUiState(downloadBytes = 4_000, uploadBytes = 1_000, downloadSpeed = 800, uploadSpeed = 200))
        stats.recordTrafficSample(id, TileUiState(4_000, 1_000, 800, 200))
        stats.updateExitIp(id, "198.51.100.7")
        stats.endSession(id, "disconnected")
        val session = db.serverDao().getSessionById(id)!!
        assertEquals(listOf("198.51.100.7", "disconnected", 800L), listOf(session.exitIp, session.disconnectReason, session.peakDownloadBps))
        val overview = stats.loadOverview(StatsPeriod.ALL)
        assertEquals(1, overview.sessionCount)
        assertEquals("Germany", overview.topCountryName)
        assertEquals(listOf(800 * 8 / 1_000_000f), overview.speedChartDownloadMbps)
        db.close()
    }

    @Test
    fun preferencesAreReadAndUpdated() = runBlocking {
        val prefs = PreferencesRepository(SettingsRepository(ApplicationProvider.getApplicationContext()), null)
        prefs.updatePreferences { it.copy(killSwitch = true, alreTiaMode = AlreTiaMode.EXCLUDE) }
        val read = prefs.readPreferences()
        assertEquals(listOf(true, AlreTiaMode.EXCLUDE), listOf(read.killSwitch, read.alreTiaMode))
    }
}
