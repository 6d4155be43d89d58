package com.fenrevio.app.service.vpn

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.service.quicksettings.Tile
import androidx.test.core.app.ApplicationProvider
import app.connect.RetryPolicy
import app.domain.connection.ServerSelector
import app.model.ConnectedState
import app.model.ConnectionMode
import app.model.DisconnectedState
import app.selection.ServerScope
import app.vpn.VpnRig
import backend.BackendStub
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnEntryPointsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val rig = VpnRig(context)
    private val selector = ServerSelector(rig.serverRepository, rig.preferences, rig.net.authRepository, rig.connector)

    @After
    fun tearDown() = rig.close()

    private fun startedIntent(): Intent = waitFor { shadowOf(context).nextStartedService }

    @Test
    fun smartConnectPicksTheBestServerForTheMode() = runBlocking {
        assertTrue(selector.selectAndConnect(ServerScope.GLOBAL, null).success)
        assertEquals("com.fenrevio.app.CONNECT" to "de-1", startedIntent().let { it.action to it.getStringExtra("server_id") })

        rig.update { copy(connectionMode = ConnectionMode.GAMING) }
        assertFalse(selector.selectAndConnect(ServerScope.GLOBAL, null).modeFallback)
        assertEquals("nl-1", startedIntent().getStringExtra("server_id"))

        rig.update { copy(connectionMode = ConnectionMode.STREAMING) }
        assertTrue(selector.selectAndConnect(ServerScope.GLOBAL, null).modeFallback)
        assertEquals("de-1", startedIntent().getStringExtra("server_id"))
    }

    @Test
    fun tileShowsStateAndToggles() {
        val premium = "vip-tile@mail.example"
        runBlocking {
            val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(premium, "secret-1").await().user!!.uid
            backend.insert("profiles", mapOf("firebase_uid" to uid, "plan" to "vip", "vip_expires_at" to null))
            assertTrue(rig.net.authRepository.signInWithEmail(premium, "secret-1").isSuccess)
            rig.net.authRepository.resolveProfile(FirebaseAuth.getInstance().currentUser!!)
        }
        rig.update { copy(quickSettingsTileEnabled = true) }
        ShadowVpnService.setPrepareResult(null)
        val controller = Robolectric.buildService(VpnQuickSettingsTileService::class.java)
        controller.get().apply {
            authRepository = rig.net.authRepository
            settingsRepository = rig.preferences
            connectionRepository = rig.connector
            smartConnect = RetryPolicy(selector)
            disconnectVpn = rig.disconnector
        }
        val tile = controller.create().get().also { it.onStartListening() }.qsTile

        rig.bridge.updateState(ConnectedState(rig.servers[0], 1L))
        waitFor { tile.subtitle?.takeIf { it == "Server de-1" } }
        assertEquals(Tile.STATE_ACTIVE, tile.state)
        controller.get().onClick()
        assertEquals("com.fenrevio.app.DISCONNECT", startedIntent().action)

        rig.bridge.updateState(DisconnectedState)
        waitFor { tile.subtitle?.takeIf { it == "Disconnected" } }
        controller.get().onClick()
        assertEquals("de-1", startedIntent().getStringExtra("server_id"))
        controller.get().onStopListening()
    }

    @Test
    fun bootConnectsWhenAutoConnectIsOn() {
        val receiver = BootReceiver().apply {
            settingsRepository = rig.preferences
            startupPreferences = rig.scheduler
            smartConnect = RetryPolicy(selector)
        }
        boot(receiver)
        Thread.sleep(300)
        assertNull(shadowOf(context).nextStartedService)

        rig.update { copy(autoConnect = true) }
        boot(receiver)
        assertEquals("de-1", startedIntent().getStringExtra("server_id"))
    }

    @Test
    fun reminderPostedOnceAfterAnOldSessionEnds() {
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        rig.scheduler.scheduleQuickReconnect(System.currentTimeMillis() - 25 * 3_600_000L)
        Thread.sleep(300)
        assertNull(notifications.getNotification(1002))
        rig.scheduler.cancel()
        waitFor { notifications.getNotification(1002) }
        context.getSystemService(NotificationManager::class.java).cancel(1002)
        runBlocking { rig.scheduler.checkNow() }
        assertNull(notifications.getNotification(1002))

        rig.scheduler.scheduleQuickReconnect(System.currentTimeMillis())
        rig.scheduler.cancel()
        waitFor { shadowOf(context.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm }
    }

    /** Delivers BOOT_COMPLETED as the system does, with a pending result for goAsync. */
    private fun boot(receiver: BootReceiver) {
        receiver.setPendingResult(
            ReflectionHelpers.callStaticMethod(
                ShadowBroadcastPendingResult::class.java, "create",
                ClassParameter.from(Int::class.javaPrimitiveType, 0), ClassParameter.from(String::class.java, null),
                ClassParameter.from(Bundle::class.java, null), ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ),
        )
        receiver.onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
    }

    private fun <T : Any> waitFor(timeoutMs: Long = 5_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    companion object {
        val backend = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = backend.close()
    }
}
