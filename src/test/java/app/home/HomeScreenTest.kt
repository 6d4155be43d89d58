/*
 * Drives the home screen's connect control against the app's connection bridge. Service starts are
 * read from Robolectric's record of started services, and the service's answers are simulated by
 * pushing states into the bridge. The tests cover the VPN permission prompt, retry after an error,
 * automatic reconnect after a drop but not after a user disconnect, the swipe-up sheet, and a
 * server change on a live connection.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.Lifecycle
import app.model.ConnectedState
import app.model.ConnectionMode
import app.model.DisconnectedState
import app.model.ErrorState
import app.prefs.dataStore
import androidx.datastore.preferences.core.edit
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

/** Connect and disconnect from home; the service's reports come through the app's connection bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    /**
     * Fetched from the component on each use, never cached in the test.
     */
    private val bridge get() = rig.component.vpnStateBridgeProvider.get()
    private val settings get() = rig.component.settingsRepositoryProvider.get()

    /** The settings store outlives a test in this process: each starts from a first run's. */
    @Before fun firstRun() = rig.write { rig.app.dataStore.edit { it.clear() } }

    @After fun close() = rig.close()

    /**
     * The connect control is found by its content description.
     */
    private fun toggle() = compose.onNodeWithContentDescription(rig.text(R.string.connection_toggle_title)).performClick()

    private fun started(): Intent {
        // nextStartedService removes the entry it returns, so each call reads the next start.
        rig.waitFor { shadowOf(rig.app).peekNextStartedService() != null }
        return shadowOf(rig.app).nextStartedService
    }

    /** The service reports [intent]'s server connected; home shows it with the public IP the echo service saw. */
    private fun connected(intent: Intent) {
        // The server named by the intent's server_id extra must exist in the local list.
        val server = runBlocking { rig.component.serverRepositoryImplProvider.get().getServerById(intent.getStringExtra("server_id")!!)!! }
        // Home acts on a disconnect 200 ms later; it has settled before the service reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The bridge carries the states the service would report; home reacts to them as it would
        // to the service.
        bridge.updateState(ConnectedState(server, System.currentTimeMillis()))
        rig.waitFor { rig.shows(R.string.home_state_connected_hint) && rig.shows("127.0.0.1") }
    }

    /** Taps connect and answers the VPN permission prompt it opens, the activity paused meanwhile. */
    private fun connectAnswering(resultCode: Int) {
        toggle()
        // Moving to STARTED pauses the activity, as the system dialog would, before the result is
        // delivered.
        rig.scenario.moveToState(Lifecycle.State.STARTED)
        rig.scenario.onActivity { activity ->
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, null)
        }
        rig.scenario.moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun connectAsksForThePermissionShowsTheConnectionAndDisconnects() {
        rig.home()
        rig.click(rig.text(R.string.home_mode_gaming))
        // The mode change is saved before connecting, so the connect runs in gaming mode.
        rig.waitFor { runBlocking { settings.settingsStateFlow.first() }.connectionMode == ConnectionMode.GAMING }

        connectAnswering(Activity.RESULT_CANCELED)
        rig.waitFor { rig.shows(R.string.home_msg_vpn_permission) }
        // A refused permission starts no service.
        assertNull(shadowOf(rig.app).peekNextStartedService())
        connectAnswering(Activity.RESULT_OK)
        val connect = started()
        assertEquals("com.fenrevio.app.CONNECT", connect.action)

        // Connected, the same control disconnects.
        connected(connect)
        toggle()
        assertEquals("com.fenrevio.app.DISCONNECT", started().action)
    }

    @Test
    fun aTapAfterAnErrorConnectsAgain() {
        // A null prepare result means the permission is already held, so the tap starts the
        // service without a prompt.
        ShadowVpnService.setPrepareResult(null)
        rig.home()
        toggle()
        val first = started()
        bridge.updateState(ErrorState("Server not found"))
        rig.waitFor { rig.shows("Server not found") }
        toggle()
        // The connect first stops what is left of the failed one; the service answers that it is down.
        assertEquals("com.fenrevio.app.DISCONNECT", started().action)
        bridge.updateState(DisconnectedState)
        // After the service reports it is down, the reconnect repeats the first attempt's action
        // and server.
        assertEquals(first.action to first.getStringExtra("server_id"), started().let { it.action to it.getStringExtra("server_id") })
    }

    @Test
    fun aDroppedConnectionIsRetriedButAUserDisconnectIsNot() {
        rig.home()
        // connected needs only a server_id, so a bare intent for de-1 serves here.
        val connect = Intent().putExtra("server_id", "de-1")
        connected(connect)
        bridge.updateState(DisconnectedState)
        // A drop with no user request starts a new CONNECT.
        assertEquals("com.fenrevio.app.CONNECT", started().action)

        connected(connect)
        toggle()
        assertEquals("com.fenrevio.app.DISCONNECT", started().action)
        bridge.updateState(DisconnectedState)
        rig.waitFor { rig.shows(R.string.state_ready_to_connect) }
        // The idle, the 300 ms sleep past home's 200 ms delay, and the second idle let any pending
        // reconnect run, so the null below shows none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(rig.app).nextStartedService)
    }

    @Test
    fun anUpwardSwipeOpensTheSheetAndItsPages() {
        rig.home()
        // The swipe runs from 60 px above the bottom to 100 px below the top.
        compose.onRoot().performTouchInput { swipeUp(startY = bottom - 60f, endY = top + 100f) }
        rig.waitFor { rig.shows(R.string.home_tab_more) }
        rig.click(rig.text(R.string.home_tab_more))
        rig.waitFor { rig.shows(R.string.split_tunnel_title) }
    }

    @Test
    fun aNewServerChoiceMovesALiveConnection() {
        rig.home()
        connected(Intent().putExtra("server_id", "de-1"))
        rig.write { settings.updateSettings { copy(selectedServerId = "cfg_7") } }
        // Choosing cfg_7 while connected first stops the tunnel; the CONNECT to cfg_7 follows only
        // after the service reports it is down.
        assertEquals("com.fenrevio.app.DISCONNECT", started().action)
        bridge.updateState(DisconnectedState)
        assertEquals("com.fenrevio.app.CONNECT" to "cfg_7", started().let { it.action to it.getStringExtra("server_id") })
    }
}
