package app.stats

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.ConnectedState
import app.model.TileUiState
import app.model.VpnProtocol
import app.model.VpnServer
import app.settings.ScreenContent
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import entity.ConnectionSessionEntity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The statistics job: sessions in the app's Room store, shown through StatsViewModel and the stats body per period. */
@RunWith(RobolectricTestRunner::class)
class StatsScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val host = Robolectric.buildActivity(ComponentActivity::class.java)

    /** Ends the activity, so its composition (ticking while connected) leaves the Compose idling of later tests. */
    @After fun closeActivity() { host.pause().stop().destroy() }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun recordedSessionsShowPerPeriod() {
        val component = ApplicationComponent.of(app)!!
        val store = component.localCacheCleanerProvider.get()
        val now = System.currentTimeMillis()
        val server = VpnServer("de-1", "Frankfurt 1", "DE", "Germany", null, "de1.vpn.example", 443, VpnProtocol.VLESS,
            null, null, 30, 10, true, false, false, emptyList())
        runBlocking {
            store.dao.insertSession(ConnectionSessionEntity(serverId = "nl-1", serverName = "Amsterdam 1", countryCode = "NL",
                countryName = "Netherlands", protocol = "VMESS", exitIp = null, startedAt = now - 3 * 86_400_000L,
                endedAt = now - 3 * 86_400_000L + 60_000, downloadBytes = 3L shl 20, uploadBytes = 1L shl 20,
                peakDownloadBps = 0, peakUploadBps = 0, avgPingMs = 80, disconnectReason = "user"))
            val id = store.startSession(server)
            store.mergeTrafficStats(id, TileUiState(downloadBytes = 1L shl 20, uploadBytes = 1L shl 20))
        }
        component.quickSettingsTileStateHolderProvider.get().updateState(ConnectedState(server, now))
        val viewModel = component.viewModelFactory().create(StatsViewModel::class.java)
        host.setup().get()
            .setContent { ScreenContent(false, viewModel, viewModel.uiState.collectAsState()) }

        // The session period counts every stored session (6 MB in all); both are listed under recent sessions.
        waitFor { shows("6.0 MB") && shows(app.getString(R.string.stats_recent)) }
        waitFor { shows("Amsterdam 1") && shows("Frankfurt 1") }
        compose.onNodeWithText(app.getString(R.string.stats_period_day)).performClick()
        // The day counts only today's session: 1 MB each way.
        waitFor { shows("1.0 MB") && !shows("6.0 MB") }
        compose.onNodeWithText(app.getString(R.string.stats_period_week)).performClick()
        waitFor { shows("6.0 MB") }
    }
}
