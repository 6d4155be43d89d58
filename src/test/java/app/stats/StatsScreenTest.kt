/*
 * Connects from the home screen with VPN permission already granted. Each intent sent by the
 * connect control is delivered to a FastVpnService built by Robolectric. Traffic of 1 MB up and 3
 * MB down is then added through TProxyService. After disconnecting, the test opens Statistics and
 * expects the ended session's megabytes rather than zero bytes. The service controller is created
 * once, reused for the second tap, and destroyed after the rig closes.
 */
package app.stats

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import com.fenrevio.app.service.vpn.FastVpnService
import com.v2ray.ang.service.TProxyService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

/** The statistics job: a session connected from home through the VPN service, shown in Statistics once it ends. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StatsScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    private var service: ServiceController<FastVpnService>? = null

    @After fun close() {
        rig.close()
        service?.destroy()
    }

    /** Taps the connect control; the intent it sends reaches the VPN service. */
    private fun tapAndServe(): Intent {
        compose.onNodeWithContentDescription(rig.text(R.string.connection_toggle_title)).performClick()
        // Peeking leaves the intent queued, so nextStartedService takes that same intent.
        rig.waitFor { shadowOf(rig.app).peekNextStartedService() != null }
        val intent = shadowOf(rig.app).nextStartedService
        // Reuses the controller from the first tap, so the disconnect intent reaches the same
        // service instance.
        service = (service ?: Robolectric.buildService(FastVpnService::class.java).create()).withIntent(intent).startCommand(0, 1)
        return intent
    }

    @Test
    fun aFinishedSessionKeepsItsTrafficInStatistics() {
        ShadowVpnService.setPrepareResult(null)
        rig.home()
        tapAndServe()
        rig.waitFor { rig.shows(R.string.home_state_connected_hint) }
        // 1L shl 20 is 1 048 576 bytes (1 MB) and 3L shl 20 is 3 MB. The second argument is the
        // one the bridge then reports as download.
        TProxyService.addTraffic(1L shl 20, 3L shl 20)
        val bridge = rig.component.vpnStateBridgeProvider.get()
        rig.waitFor { bridge.uiStates.value.downloadBytes == 3L shl 20 }

        tapAndServe()
        rig.waitFor { rig.shows(R.string.state_ready_to_connect) }
        rig.menu(R.string.stats_title)
        // 1 MB up and 3 MB down: the ended session keeps them.
        rig.waitFor { rig.shows(R.string.stats_recent) && rig.shows(" MB") }
        assertFalse(rig.shows("0 B"))
    }
}
