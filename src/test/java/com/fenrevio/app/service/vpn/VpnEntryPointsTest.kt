/*
 * Exercises the ways a VPN connection starts other than the main screen: the server selection
 * behind smart connect, the Quick Settings tile, the boot receiver and the reminder scheduler. The
 * objects under test come from the app's own ApplicationComponent. One BackendStub serves the
 * whole class, and setUp clears the settings store and reloads the server list before each test. A
 * connect or disconnect shows up as the service Intent the code starts, which the tests take from
 * Robolectric's started-service queue through waitFor. waitFor also runs the main looper, so work
 * posted there gets to happen.
 */
package com.fenrevio.app.service.vpn

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.service.quicksettings.Tile
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.ConnectedState
import app.model.ConnectionMode
import app.model.DisconnectedState
import app.model.UserSettings
import app.prefs.dataStore
import app.selection.ServerScope
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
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
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The VPN's other entry points as the app injects them: smart connect, the tile, boot and the reminders. */
@RunWith(RobolectricTestRunner::class)
class VpnEntryPointsTest {
    companion object {
        private lateinit var backend: BackendStub

        /**
         * Constructing the stub starts its HTTP server and sets the api, backend and IP-echo URL
         * system properties. The one instance is shared by every test in the class, and close
         * stops the server.
         */
        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    private val app = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val component = ApplicationComponent.of(app)
    private val bridge = component.vpnStateBridgeProvider.get()
    /**
     * A getter, so every use asks the provider again instead of keeping one instance.
     */
    private val scheduler get() = component.reengagementSchedulerProvider.get()

    @Before
    fun setUp() = runBlocking {
        // The settings store outlives a test in this process: each starts from a first run's.
        app.dataStore.edit { it.clear() }
        // The tests below look servers up by id ("de-1", "cfg_7"), so the list is reloaded before
        // each test.
        component.serverRepositoryImplProvider.get().refreshServers()
        // runBlocking returns its last expression, and JUnit accepts only void @Before methods, so
        // the block ends in Unit.
        Unit
    }

    private fun update(transform: UserSettings.() -> UserSettings) = runBlocking { component.settingsRepositoryProvider.get().updateSettings(transform) }

    /**
     * nextStartedService removes the Intent it returns, so each call consumes one start; it gives
     * null until a service is started, which makes waitFor keep polling.
     */
    private fun startedIntent(): Intent = waitFor { shadowOf(app).nextStartedService }

    @Test
    fun smartConnectPicksTheBestServerForTheMode() = runBlocking {
        val servers = component.serverRepositoryImplProvider.get()
        // cfg_7's 20 ms beats de-1's 90 ms, so in the default mode cfg_7 is picked.
        servers.database.updatePing("de-1", 90)
        servers.database.updatePing("cfg_7", 20)
        // The selector is reached through a BootReceiver's injected smartConnect, the same object
        // graph the receiver uses.
        val selector = BootReceiver().also { component.injectBootReceiver(it) }.smartConnect.serverSelector
        assertTrue(selector.selectAndConnect(ServerScope.GLOBAL, null).success)
        assertEquals("com.fenrevio.app.CONNECT" to "cfg_7", startedIntent().let { it.action to it.getStringExtra("server_id") })

        // Streaming prefers the streaming server; no free server is tagged for gaming.
        update { copy(connectionMode = ConnectionMode.STREAMING) }
        // de-1 wins here despite its 90 ms against cfg_7's 20 ms, and no fallback is reported.
        assertFalse(selector.selectAndConnect(ServerScope.GLOBAL, null).modeFallback)
        assertEquals("de-1", startedIntent().getStringExtra("server_id"))

        update { copy(connectionMode = ConnectionMode.GAMING) }
        // With nothing matching the mode, the pick falls back to the lowest ping (cfg_7, 20 ms)
        // and says so through modeFallback.
        assertTrue(selector.selectAndConnect(ServerScope.GLOBAL, null).modeFallback)
        assertEquals("cfg_7", startedIntent().getStringExtra("server_id"))
    }

    @Test
    fun tileShowsStateAndToggles() {
        val premium = "vip-tile@mail.example"
        val auth = component.authRepositoryProvider.get()
        runBlocking {
            val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(premium, "secret-1").await().user!!.uid
            // Written straight into the stub's in-memory table, so the POST check that the JWT
            // matches firebase_uid is not involved.
            backend.insert("profiles", mapOf("firebase_uid" to uid, "plan" to "vip", "vip_expires_at" to null))
            assertTrue(auth.signInWithEmail(premium, "secret-1").isSuccess)
            // Reloads the signed-in user after the profile row was written.
            auth.reloadUser()
        }
        update { copy(quickSettingsTileEnabled = true) }
        // In Robolectric, VpnService.prepare then returns null, the answer Android gives when no
        // user consent is needed.
        ShadowVpnService.setPrepareResult(null)
        val controller = Robolectric.buildService(VpnQuickSettingsTileService::class.java)
        val tile = controller.create().get().also { it.onStartListening() }.qsTile

        val server = runBlocking { component.serverRepositoryImplProvider.get().getServerById("de-1")!! }
        bridge.updateState(ConnectedState(server, 1L))
        // takeIf turns any other subtitle into null, so waitFor keeps running the looper until the
        // tile shows the connected server.
        waitFor { tile.subtitle?.takeIf { it == "Frankfurt 1" } }
        assertEquals(Tile.STATE_ACTIVE, tile.state)
        // A click while connected must start a disconnect.
        controller.get().onClick()
        assertEquals("com.fenrevio.app.DISCONNECT", startedIntent().action)

        bridge.updateState(DisconnectedState)
        waitFor { tile.subtitle?.takeIf { it == "Disconnected" } }
        controller.get().onClick()
        assertEquals("com.fenrevio.app.CONNECT", startedIntent().action)
        controller.get().onStopListening()
    }

    @Test
    fun bootConnectsWhenAutoConnectIsOn() {
        // autoConnect is off because setUp cleared the settings.
        boot(BootReceiver())
        // An Intent that never comes can't be waited for, so the check follows a fixed 300 ms
        // pause.
        Thread.sleep(300)
        assertNull(shadowOf(app).nextStartedService)

        update { copy(autoConnect = true) }
        // A fresh receiver each time, since boot() gives it a new pending result.
        boot(BootReceiver())
        assertEquals("com.fenrevio.app.CONNECT", startedIntent().action)
    }

    @Test
    fun reminderPostedOnceAfterAnOldSessionEnds() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The session began 25 × 3,600,000 ms = 25 hours ago; no reminder may appear while it
        // still runs.
        scheduler.onSessionStarted(System.currentTimeMillis() - 25 * 3_600_000L)
        Thread.sleep(300)
        assertNull(notifications.getNotification(1002))
        scheduler.onSessionEnded()
        waitFor { notifications.getNotification(1002) }
        // Cancelled through the real manager so the shadow no longer lists it. The checkNow below
        // then proves the reminder is not posted a second time.
        app.getSystemService(NotificationManager::class.java).cancel(1002)
        runBlocking { scheduler.checkNow() }
        assertNull(notifications.getNotification(1002))

        // A session that starts and ends at once gets no notification here; the test waits for an
        // alarm registered with AlarmManager.
        scheduler.onSessionStarted(System.currentTimeMillis())
        scheduler.onSessionEnded()
        waitFor { shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm }
    }

    /** Delivers BOOT_COMPLETED as the system does, with a pending result for goAsync. */
    private fun boot(receiver: BootReceiver) {
        // When onReceive is called directly, the receiver has no pending result, and goAsync()
        // would give null without this one (result code 0, no data or extras, not ordered).
        receiver.setPendingResult(
            ReflectionHelpers.callStaticMethod(
                ShadowBroadcastPendingResult::class.java, "create",
                ClassParameter.from(Int::class.javaPrimitiveType, 0), ClassParameter.from(String::class.java, null),
                ClassParameter.from(Bundle::class.java, null), ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ),
        )
        // Runs on the test thread instead of going through sendBroadcast.
        receiver.onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
    }
}
