package app.home

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.di.ApplicationComponent
import app.model.ConnectedState
import app.model.ConnectionMode
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import devicehost.goOnline
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The home screen after the splash check: its idle state, the menu's navigation, the mode chips, connect and disconnect. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Ends the activity, so its composition (the connect ripples) leaves the Compose idling of later tests. */
    @After fun closeActivity() = scenario.close()

    private fun shows(id: Int) = compose.onAllNodesWithText(app.getString(id), substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun homeState(): HomeUiState {
        var state: HomeUiState? = null
        scenario.onActivity { state = ViewModelProvider(it)[HomeViewModel::class.java].uiState.value }
        return state!!
    }

    /** Starts the app, lets the splash check load the servers, then shows the home screen. */
    private fun home() {
        goOnline(app)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { shows(R.string.app_name) }
        waitFor { !shows(R.string.app_name) }
        waitFor { shows(R.string.state_ready_to_connect) }
    }

    /** Taps the connect control and answers the VPN permission prompt it opens, the activity paused meanwhile. */
    private fun connectAnswering(resultCode: Int) {
        compose.onNodeWithContentDescription(app.getString(R.string.connection_toggle_title)).performClick()
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.onActivity { activity ->
            val prompt = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(prompt.intent, resultCode, null)
        }
        scenario.moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun menuNavigatesModeIsSavedConnectAsksForThePermissionAndDisconnects() {
        home()
        compose.onNodeWithContentDescription(app.getString(R.string.home_menu_open)).performClick()
        compose.onNodeWithText(app.getString(R.string.home_menu_servers)).performClick()
        waitFor { shows(R.string.servers_title) && !shows(R.string.state_ready_to_connect) }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { shows(R.string.state_ready_to_connect) }
        compose.onNodeWithContentDescription(app.getString(R.string.home_menu_open)).performClick()
        compose.onNodeWithText(app.getString(R.string.split_tunnel_title)).performClick()
        waitFor { shows(R.string.split_tunnel_title) && !shows(R.string.state_ready_to_connect) }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { shows(R.string.state_ready_to_connect) }

        compose.onNodeWithText(app.getString(R.string.home_mode_gaming)).performClick()
        waitFor { homeState().connectionMode == ConnectionMode.GAMING }

        connectAnswering(Activity.RESULT_CANCELED)
        waitFor { shows(R.string.home_msg_vpn_permission) }
        assertNull(shadowOf(app).peekNextStartedService())
        connectAnswering(Activity.RESULT_OK)
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals("com.fenrevio.app.CONNECT", shadowOf(app).nextStartedService.action)

        // The service reports the connection; the same control then disconnects.
        ApplicationComponent.of(app)!!.quickSettingsTileStateHolderProvider.get()
            .updateState(ConnectedState(homeState().selectedServer!!, System.currentTimeMillis()))
        waitFor { shows(R.string.home_state_connected_hint) }
        compose.onNodeWithContentDescription(app.getString(R.string.connection_toggle_title)).performClick()
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals("com.fenrevio.app.DISCONNECT", shadowOf(app).nextStartedService.action)
    }
}
