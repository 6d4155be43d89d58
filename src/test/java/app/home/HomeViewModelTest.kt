package app.home

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.ConnectedState
import app.model.ConnectionMode
import app.model.DisconnectedState
import app.model.TileUiState
import app.model.UserSettings
import app.model.VpnServer
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home view model as the app builds it, against the backend stand-in; the VPN service's reports come through its bridge. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    companion object {
        private lateinit var backend: BackendStub
        private lateinit var echo: HttpServer

        @JvmStatic @BeforeClass fun start() {
            backend = BackendStub()
            echo = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            echo.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write("203.0.113.7".toByteArray()) } }
            echo.start()
            System.setProperty("fenrevio.ipecho.url", "http://127.0.0.1:${echo.address.port}/")
        }

        @JvmStatic @AfterClass fun stop() {
            System.clearProperty("fenrevio.ipecho.url")
            echo.stop(0)
            backend.close()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val component = ApplicationComponent.of(app)!!
    private val bridge = component.quickSettingsTileStateHolderProvider.get()
    private val vm = component.viewModelFactory().create(HomeViewModel::class.java)

    /** Ends the view model's work, as its screen's end would, so none of it runs on into later tests. */
    @After fun clearViewModel() = vm.viewModelScope.cancel()

    private fun <T : Any> waitFor(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            probe()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out; state ${vm.uiState.value}" }
            Thread.sleep(10)
        }
    }

    private fun startedIntent(): Intent = waitFor { shadowOf(app).nextStartedService }

    /** Saves the default settings with de-1 as the user's choice once the server list has loaded (the store outlives a test), and waits until the state shows it. */
    private fun selected(): VpnServer {
        waitFor { vm.uiState.value.selectedServer }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        runBlocking { component.settingsRepositoryProvider.get().updateSettings { UserSettings().copy(selectedServerId = "de-1") } }
        return waitFor { vm.uiState.value.selectedServer?.takeIf { it.id == "de-1" } }
    }

    @Test
    fun connectsTheSelectedServerShowsItsIpAndDisconnects() {
        vm.viewModelScope.launch { vm.connectWithPermission(false) }
        waitFor { vm.uiState.value.message?.takeIf { it == "vpn_permission_required" } }

        val server = selected()
        vm.viewModelScope.launch { vm.toggleConnection() }
        
        assertEquals("com.fenrevio.app.CONNECT" to server.id, startedIntent().let { it.action to it.getStringExtra("server_id") })

        bridge.updateState(ConnectedState(server, System.currentTimeMillis()))
        waitFor { vm.uiState.value.publicIp.takeIf { it == "203.0.113.7" } }
        assertEquals(server, vm.uiState.value.selectedServer)
        bridge.updateUiState(TileUiState(downloadBytes = 4096, uploadBytes = 512))
        waitFor { vm.uiState.value.trafficStats.takeIf { it.downloadBytes == 4096L } }

        vm.disconnect()
        assertEquals("com.fenrevio.app.DISCONNECT", startedIntent().action)
    }

    @Test
    fun theModeIsSavedAndSteersTheServerChoice() {
        selected()
        vm.setConnectionMode(ConnectionMode.STREAMING)
        waitFor { vm.uiState.value.connectionMode.takeIf { it == ConnectionMode.STREAMING } }
        vm.viewModelScope.launch { vm.onConnectClicked() }
        assertEquals("de-1", startedIntent().getStringExtra("server_id"))
        assertNull(vm.uiState.value.message)

        vm.setConnectionMode(ConnectionMode.GAMING)
        waitFor { vm.uiState.value.connectionMode.takeIf { it == ConnectionMode.GAMING } }
        vm.viewModelScope.launch { vm.onConnectClicked() }
        startedIntent()
        waitFor { vm.uiState.value.message?.takeIf { it == "mode_fallback_gaming" } }
    }

    @Test
    fun aDroppedConnectionIsRetriedButAUserDisconnectIsNot() {
        val server = selected()
        bridge.updateState(ConnectedState(server, System.currentTimeMillis()))
        waitFor { vm.uiState.value.publicIp.takeIf { it == "203.0.113.7" } }
        bridge.updateState(DisconnectedState)
        assertEquals("com.fenrevio.app.CONNECT" to server.id, startedIntent().let { it.action to it.getStringExtra("server_id") })

        bridge.updateState(ConnectedState(server, System.currentTimeMillis()))
        waitFor { vm.uiState.value.publicIp.takeIf { it == "203.0.113.7" } }
        vm.disconnect()
        assertEquals("com.fenrevio.app.DISCONNECT", startedIntent().action)
        bridge.updateState(DisconnectedState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun aNewServerChoiceMovesALiveConnection() {
        val server = selected()
        bridge.updateState(ConnectedState(server, System.currentTimeMillis()))
        waitFor { vm.uiState.value.publicIp.takeIf { it == "203.0.113.7" } }
        runBlocking { component.settingsRepositoryProvider.get().updateSettings { copy(selectedServerId = "cfg_7") } }
        assertEquals("com.fenrevio.app.DISCONNECT", startedIntent().action)
        bridge.updateState(DisconnectedState)
        assertEquals("com.fenrevio.app.CONNECT" to "cfg_7", startedIntent().let { it.action to it.getStringExtra("server_id") })
    }
}
