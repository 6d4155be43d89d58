/*
 * Drives FastVpnService through Robolectric's ServiceController with the intents the app sends. It
 * watches the outcome through the VPN state bridge, the notification shadow, the recorded
 * VpnService.Builder config, TProxyService and the stats database. setUp clears the settings
 * store, loads the backend stub's servers and creates the connection monitor before creating the
 * service, so a connect finds de-1 and its session is recorded. The core-death tests kill the
 * running core. Depending on autoReconnect and killSwitch, the state then moves through
 * reconnecting back to connected, into the kill switch, or to disconnected.
 */
package com.fenrevio.app.service.vpn

import android.app.Notification
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.ConnectedState
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import app.model.UserSettings
import app.prefs.dataStore
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.v2ray.ang.service.TProxyService
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import vpnhost.ShadowVpnServiceBuilder

/** The VPN service as the app injects it, connecting to the servers the backend stand-in lists. */
@RunWith(RobolectricTestRunner::class)
class FastVpnServiceTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    private val app = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val component = ApplicationComponent.of(app)
    private val bridge = component.vpnStateBridgeProvider.get()
    /**
     * Non-null only while a core runs, so it is read only after a connect.
     */
    private val core get() = component.xrayCoreManagerProvider.get().coreController!!
    private lateinit var controller: ServiceController<FastVpnService>

    @Before
    fun setUp() = runBlocking {
        // The settings store outlives a test in this process: each starts from a first run's.
        app.dataStore.edit { it.clear() }
        // Loads the stub's servers, de-1 among them, into the store before any connect.
        component.serverRepositoryImplProvider.get().refreshServers()
        // The session recorder, which home starts.
        component.connectionMonitorProvider.get()
        // Created but not started; each test starts it through send.
        controller = Robolectric.buildService(FastVpnService::class.java).create()
        Unit
    }

    @After fun tearDown() { controller.destroy() }

    private fun update(transform: UserSettings.() -> UserSettings) = runBlocking { component.settingsRepositoryProvider.get().updateSettings(transform) }

    /**
     * first on the bridge's state flow returns at once if the current state already matches; on
     * timeout the error names the state it stopped at.
     */
    private fun await(timeoutMs: Long = 5_000, predicate: (ConnectionState) -> Boolean): ConnectionState = runBlocking {
        withTimeoutOrNull(timeoutMs) { bridge.connectionStates.first(predicate) } ?: error("state is ${bridge.connectionStates.value}")
    }

    private fun send(action: String, serverId: String? = null) {
        // Flags 0, start id 1; a null server id puts a null extra.
        controller.withIntent(Intent(action).putExtra("server_id", serverId)).startCommand(0, 1)
    }

    private fun connect(): ConnectedState {
        send("com.fenrevio.app.CONNECT", "de-1")
        val state = await { it is ConnectedState } as ConnectedState
        // The notification title is awaited as well as the state; this waitFor takes a lambda that
        // returns null until done, hence the takeIf.
        waitFor { notification().extras.getString(Notification.EXTRA_TITLE).takeIf { it == "Connected" } }
        return state
    }

    private fun notification(): Notification =
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(1001)

    @Test
    fun connectBringsUpTunnelNotificationAndSession() {
        assertEquals("de-1", connect().server.id)
        val config = ShadowVpnServiceBuilder.getLastConfig()
        // The tunnel gets one IPv4 and one IPv6 address, default routes of prefix 0 for both
        // families, the two DNS servers and the app itself excluded.
        assertEquals(listOf("10.0.0.2", "fd00::2").map(InetAddress::getByName), config.addresses.map { it.address })
        assertEquals(listOf("0.0.0.0", "::").map(InetAddress::getByName), config.routes.map { it.destination.address })
        assertEquals(listOf(0, 0), config.routes.map { it.destination.prefixLength })
        assertEquals(listOf("1.1.1.1", "1.0.0.1"), config.dnsServers)
        assertEquals(listOf(app.packageName), config.disallowedApplications)
        assertTrue(TProxyService.running)
        val dao = component.statsRepositoryProvider.get().dao
        // The session row is written asynchronously, so it is polled until present.
        assertEquals("de-1", waitFor { runBlocking { dao.getMostRecentActiveSession() } }.serverId)

        TProxyService.addTraffic(1_000, 5_000)
        // The traffic counted by TProxyService must reach the UI state, with 5 000 as
        // downloadBytes.
        waitFor { bridge.uiStates.value.takeIf { it.downloadBytes == 5_000L } }
        // A successful diagnostics row for de-1 must reach the backend.
        waitFor { backend.rows("connection_diagnostics").singleOrNull { it["server_id"] == "de-1" && it["success"] == true } }
    }

    @Test
    fun closeActionDisconnectsAndStopsCoreTunnelAndService() {
        connect()
        // The notification has a single action, whose pending intent holds the intent replayed
        // below.
        val close = shadowOf(notification().actions.single().actionIntent).savedIntent
        assertEquals("com.fenrevio.app.DISCONNECT", close.action)
        // Start id 2 follows the connect's 1.
        controller.withIntent(close).startCommand(0, 2)
        await { it == DisconnectedState }
        assertFalse(TProxyService.running)
        assertNull(component.xrayCoreManagerProvider.get().coreController)
        // Once disconnected, the service stops itself.
        waitFor { shadowOf(controller.get()).isStoppedBySelf.takeIf { it } }
        val dao = component.statsRepositoryProvider.get().dao
        // The single session is closed with the reason disconnected.
        assertEquals("disconnected", waitFor { runBlocking { dao.listSessionsSince(0) }.singleOrNull()?.disconnectReason })
    }

    @Test
    fun aDisconnectDuringTheConnectLeavesNoTunnel() {
        // As the app's connect does, the ping controller is held until the service's connect ends.
        val coreState = component.xrayCoreStateProvider.get().apply { running = true }
        // The disconnect is sent straight after the connect, before it completes; the connect must
        // still end with the flag cleared.
        send("com.fenrevio.app.CONNECT", "de-1")
        send("com.fenrevio.app.DISCONNECT")
        waitFor { (!coreState.running).takeIf { it } }
        // Nothing of the connect remains: no connected state, no TProxyService and no core.
        assertEquals(DisconnectedState, bridge.connectionStates.value)
        assertFalse(TProxyService.running)
        assertNull(component.xrayCoreManagerProvider.get().coreController)
    }

    @Test
    fun coreDeathReconnectsWhenAutoReconnectIsOn() {
        val first = connect()
        core.simulateCoreDeath()
        await { it is ReconnectingState }
        // 8 s allows for the reconnect; the new state must differ from the first connection's.
        val second = await(8_000) { it is ConnectedState && it != first }
        assertTrue(core.isRunning)
        assertEquals("de-1", (second as ConnectedState).server.id)
    }

    @Test
    fun coreDeathEngagesKillSwitchWhenReconnectIsOff() {
        update { copy(autoReconnect = false, killSwitch = true) }
        connect()
        core.simulateCoreDeath()
        await { it == KillSwitchState }
        waitFor { notification().extras.getString(Notification.EXTRA_TITLE).takeIf { it == "Kill switch active" } }
        // Under the kill switch the service keeps running.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun failedReconnectTriesEndInKillSwitch() {
        update { copy(killSwitch = true) }
        connect()
        // The server is gone from the store, so every reconnect try fails.
        runBlocking { component.databaseProvider.get().sessionDao().deleteServersOlderThan(Long.MAX_VALUE) }
        core.simulateCoreDeath()
        // Waits for the third attempt and then for the kill switch once the tries run out.
        await(8_000) { it == ReconnectingState("Reconnecting… attempt 3") }
        await(10_000) { it == KillSwitchState }
    }

    @Test
    fun coreDeathStopsServiceWithoutReconnectOrKillSwitch() {
        update { copy(autoReconnect = false, killSwitch = false) }
        connect()
        core.simulateCoreDeath()
        await { it == DisconnectedState }
        // With neither reconnect nor kill switch on, the service stops itself.
        waitFor { shadowOf(controller.get()).isStoppedBySelf.takeIf { it } }
    }

    @Test
    fun unknownServerEndsInError() {
        send("com.fenrevio.app.CONNECT", "nope")
        // An id the store does not hold ends in an error state with this message.
        assertEquals("Server not found", (await { it is ErrorState } as ErrorState).message)
    }
}
