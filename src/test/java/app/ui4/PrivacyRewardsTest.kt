/*
 * Drives the rewards and privacy screens from home. The device side is faked through Robolectric
 * shadows and the VPN side through the VPN state bridge. For rewards, the stored reward state is
 * reset, a rewarded ad preloaded by the app is watched, and both the energy line and the backend's
 * ad_completions rows are checked. For privacy, a VPN network with a chosen DNS server is
 * registered on the ConnectivityManager shadow and the bridge is switched to connected. The
 * backend stub sets the IPs the lookups return, and the leak test's verdict is read off the
 * screen.
 */
package app.ui4

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.model.ConnectedState
import app.model.DisconnectedState
import app.model.UserRewardState
import app.model.VpnProtocol
import app.model.VpnServer
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The rewards and privacy screens from the app's start, through the home menu. */
@RunWith(RobolectricTestRunner::class)
class PrivacyRewardsTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun start() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stop() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    /**
     * A getter, so the bridge is fetched from the application component on each read.
     */
    private val bridge get() = rig.component.vpnStateBridgeProvider.get()

    @After fun close() = rig.close()

    private fun press(id: Int) = compose.onNodeWithText(rig.text(id)).performClick()

    /** A VPN network whose DNS server is [dns], as the tunnel sets it up. */
    private fun vpnNetwork(dns: String) {
        val connectivity = rig.app.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetwork.newInstance(77)
        // Registers the network as a connected network of type TYPE_VPN for NetworkInfo-based
        // queries.
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // The capabilities mark it as VPN too, so asking by transport finds the same network.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // The link properties carry the DNS server that the leak test reports for the tunnel.
        shadowOf(connectivity).setLinkProperties(network, LinkProperties().apply { setDnsServers(listOf(InetAddress.getByName(dns))) })
    }

    /**
     * Pushes a connected state for a free server straight into the bridge, so the screens see a
     * tunnel without any VPN service running; its start time is now.
     */
    private fun connected() = bridge.updateState(
        ConnectedState(
            VpnServer(
                id = "us-1", name = "Server us-1", countryCode = "US", countryName = "United States", city = null,
                host = "127.0.0.1", port = 443, protocol = VpnProtocol.VLESS, encryptedConfig = "", ping = 40, load = 10,
                isFree = true, isRewarded = false, isPremium = false, tags = emptyList(),
            ),
            System.currentTimeMillis()
        )
    )

    @Test
    fun aRewardedAdGrantsEnergy() {
        // Resets the stored reward state to its defaults before home starts, so energy reads 0
        // below.
        runBlocking { rig.component.adRewardManagerProvider.get().store.updateRewardState { UserRewardState() } }
        // Home starts the ads SDK once consent allows ads (the UMP stand-in's default).
        rig.home().menu(R.string.home_tab_rewards)
        // Presses watch only once the preloader holds a rewarded ad and the energy line shows 0.
        rig.waitFor { rig.component.adPreloaderProvider.get().rewardedAd != null && rig.shows(rig.text(R.string.rewards_energy, 0)) }
        press(R.string.rewards_watch_ad)
        // The served config leaves one ad's reward at 5 energy.
        rig.waitFor { rig.shows(rig.text(R.string.rewards_energy, 5)) }
        // Exactly one completion reaches the backend, with the type rewarded.
        assertEquals(listOf("rewarded"), backend.rows("ad_completions").map { it["adType"] })
    }

    @Test
    fun aLeakTestOverTheTunnelPassesWhenTheExitIpAndDnsDiffer() {
        vpnNetwork("1.1.1.1")
        rig.home().menu(R.string.home_menu_privacy)
        // While disconnected the test does not run.
        bridge.updateState(DisconnectedState)
        rig.waitFor { rig.shows(R.string.leak_test_run) }
        press(R.string.leak_test_run)
        // While disconnected, a press shows the not-connected label instead of a result.
        rig.waitFor { rig.shows(R.string.label_not_connected) }

        connected()
        // Over the tunnel the echo sees its exit, not this machine.
        backend.answerIpAs("203.0.113.1", "203.0.113.2", "203.0.113.3")
        press(R.string.leak_test_run)
        rig.waitFor { rig.shows(R.string.leak_test_passed) }
        // shows matches substrings, so the shared prefix of the three answered addresses matches
        // whichever one is displayed.
        assertTrue(rig.shows(rig.text(R.string.leak_test_ip_value, "203.0.113.")))
        // The DNS server set on the VPN network appears in the result.
        assertTrue(rig.shows(rig.text(R.string.leak_test_dns_servers, "1.1.1.1")))
    }

    @Test
    fun theSameIpInAndOutOfTheTunnelAndAForeignDnsAreLeaks() {
        // answerIpAs is not called here, so the lookups are not told to differ. Together with this
        // DNS server, both checks fail.
        vpnNetwork("192.0.2.53")
        rig.home().menu(R.string.home_menu_privacy)
        connected()
        rig.waitFor { rig.shows(R.string.leak_test_run) }
        press(R.string.leak_test_run)
        rig.waitFor { rig.shows(R.string.leak_test_both_failed) }
    }
}
