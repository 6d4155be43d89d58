package com.fenrevio.app.service.vpn

import android.app.Application
import android.app.Notification
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.model.ConnectedState
import app.model.DisconnectedState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import app.vpn.VpnRig
import backend.BackendStub
import com.v2ray.ang.service.TProxyService
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import vpnhost.ShadowVpnServiceBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FastVpnServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var rig: VpnRig
    private lateinit var controller: ServiceController<FastVpnService>

    @Before
    fun setUp() {
        rig = VpnRig(context)
        controller = Robolectric.buildService(FastVpnService::class.java)
        rig.inject(controller.get())
        controller.create()
    }

    @After
    fun tearDown() {
        controller.destroy()
        rig.close()
    }

    private fun send(action: String, serverId: String? = null) {
        controller.withIntent(Intent(action).putExtra("server_id", serverId)).startCommand(0, 1)
    }

    private fun connect(): ConnectedState {
        send("com.fenrevio.app.CONNECT", "de-1")
        val state = rig.await({ it is ConnectedState }) as ConnectedState
        waitFor { notification().extras.getString(Notification.EXTRA_TITLE).takeIf { it == "Connected" } }
        return state
    }

    private fun notification(): Notification =
        shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).getNotification(1001)

    @Test
    fun connectBringsUpTunnelNotificationAndSession() {
        assertEquals("de-1", connect().server.id)
        val config = ShadowVpnServiceBuilder.getLastConfig()
        assertEquals(listOf("10.0.0.2", "fd00::2").map(InetAddress::getByName), config.addresses.map { it.address })
        assertEquals(listOf("0.0.0.0", "::").map(InetAddress::getByName), config.routes.map { it.destination.address })
        assertEquals(listOf(0, 0), config.routes.map { it.destination.prefixLength })
        assertEquals(listOf("1.1.1.1", "1.0.0.1"), config.dnsServers)
        assertEquals(listOf(context.packageName), config.disallowedApplications)
        assertTrue(TProxyService.running)
        val session = waitFor { runBlocking { rig.net.database.serverDao().getMostRecentActiveSession() } }
        assertEquals("de-1", session.serverId)

        TProxyService.addTraffic(1_000, 5_000)
        waitFor { rig.bridge.uiStates.value.takeIf { it.downloadBytes == 5_000L } }
        waitFor { backend.rows("connection_diagnostics").singleOrNull { it["server_id"] == "de-1" && it["success"] == true } }
    }

    @Test
    fun closeActionDisconnectsAndStopsCoreTunnelAndService() {
        connect()
        val close = shadowOf(notification().actions.single().actionIntent).savedIntent
        assertEquals("com.fenrevio.app.DISCONNECT", close.action)
        controller.withIntent(close).startCommand(0, 2)
        rig.await({ it == DisconnectedState })
        assertFalse(TProxyService.running)
        assertNull(rig.coreManager.coreController)
        waitFor { shadowOf(controller.get()).isStoppedBySelf.takeIf { it } }
        assertEquals("disconnected", waitFor { runBlocking { rig.net.database.serverDao().listSessionsSince(0) }.singleOrNull()?.disconnectReason })
    }

    @Test
    fun coreDeathReconnectsWhenAutoReconnectIsOn() {
        val first = connect()
        rig.coreManager.coreController!!.simulateCoreDeath()
        rig.await({ it is ReconnectingState })
        val second = rig.await({ it is ConnectedState && it != first }, 8_000)
        assertTrue(rig.coreManager.coreController!!.isRunning)
        assertEquals("de-1", (second as ConnectedState).server.id)
    }

    @Test
    fun coreDeathEngagesKillSwitchWhenReconnectIsOff() {
        rig.update { copy(autoReconnect = false, killSwitch = true) }
        connect()
        rig.coreManager.coreController!!.simulateCoreDeath()
        rig.await({ it == KillSwitchState })
        waitFor { notification().extras.getString(Notification.EXTRA_TITLE).takeIf { it == "Kill switch active" } }
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun failedReconnectTriesEndInKillSwitch() {
        rig.update { copy(killSwitch = true) }
        connect()
        rig.servers.clear()
        rig.coreManager.coreController!!.simulateCoreDeath()
        rig.await({ it == ReconnectingState("Reconnecting… attempt 3") }, 8_000)
        rig.await({ it == KillSwitchState }, 10_000)
    }

    @Test
    fun coreDeathStopsServiceWithoutReconnectOrKillSwitch() {
        rig.update { copy(autoReconnect = false, killSwitch = false) }
        connect()
        rig.coreManager.coreController!!.simulateCoreDeath()
        rig.await({ it == DisconnectedState })
        waitFor { shadowOf(controller.get()).isStoppedBySelf.takeIf { it } }
    }

    @Test
    fun unknownServerEndsInError() {
        send("com.fenrevio.app.CONNECT", "nope")
        assertEquals("Server not found", (rig.await({ it is ErrorState }) as ErrorState).message)
    }

    companion object {
        val backend = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = backend.close()
    }

    private fun <T : Any> waitFor(timeoutMs: Long = 5_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            probe()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
