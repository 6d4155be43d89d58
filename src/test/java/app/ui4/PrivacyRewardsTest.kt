package app.ui4

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.ConnectedState
import app.model.DisconnectedState
import app.model.UserRewardState
import app.model.VpnProtocol
import app.model.VpnServer
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import com.sun.net.httpserver.HttpServer
import devicehost.goOnline
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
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

/** The rewards and privacy screens in the app's activity, their view models from the app component. */
@RunWith(RobolectricTestRunner::class)
class PrivacyRewardsTest {
    companion object {
        private lateinit var backend: BackendStub
        private lateinit var echo: HttpServer
        /** The IPs the echo stand-in answers, one per request; the last one repeats. */
        private val answers = ArrayDeque<String>()

        @JvmStatic @BeforeClass fun start() {
            backend = BackendStub()
            echo = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            echo.createContext("/") { exchange ->
                val ip = synchronized(answers) { if (answers.size > 1) answers.removeFirst() else answers.first() }
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.use { it.write(ip.toByteArray()) }
            }
            echo.start()
            System.setProperty("fenrevio.ipecho.url", "http://127.0.0.1:${echo.address.port}/")
        }

        @JvmStatic @AfterClass fun stop() {
            System.clearProperty("fenrevio.ipecho.url")
            echo.stop(0)
            backend.close()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val component get() = ApplicationComponent.of(app)!!
    private var scenario: ActivityScenario<MainActivity>? = null

    /** Ends the activity, so its composition leaves the Compose idling of later tests. */
    @After fun closeActivity() { scenario?.close() }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun open(content: @androidx.compose.runtime.Composable () -> Unit) {
        goOnline(app)
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent { content() } }
    }

    /** A VPN network whose DNS server is [dns], as the tunnel sets it up. */
    private fun vpnNetwork(dns: String) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetwork.newInstance(77)
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        shadowOf(connectivity).setLinkProperties(network, LinkProperties().apply { setDnsServers(listOf(InetAddress.getByName(dns))) })
    }

    private fun connected() = component.quickSettingsTileStateHolderProvider.get().updateState(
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
        runBlocking { component.adRewardManagerProvider.get().store.updateRewardState { UserRewardState() } }
        open { RewardsScreen({}, {}, null) }
        // Home starts the ads SDK; here the test does.
        runBlocking { component.adPreloaderProvider.get().loadAds() }
        waitFor { component.adPreloaderProvider.get().rewardedAd != null && shows(app.getString(R.string.rewards_energy, 0)) }
        compose.onNodeWithText(app.getString(R.string.rewards_watch_ad)).performClick()
        // The served config leaves one ad's reward at 5 energy.
        waitFor { shows(app.getString(R.string.rewards_energy, 5)) }
        assertEquals(listOf("rewarded"), backend.rows("ad_completions").map { it["adType"] })
    }

    @Test
    fun aLeakTestOverTheTunnelPassesWhenTheExitIpAndDnsDiffer() {
        vpnNetwork("1.1.1.1")
        synchronized(answers) { answers.clear(); answers += listOf("198.51.100.20", "203.0.113.9") }
        open { PrivacyScreen({}, null) }
        // While disconnected the test does not run.
        component.quickSettingsTileStateHolderProvider.get().updateState(DisconnectedState)
        waitFor { shows(app.getString(R.string.leak_test_run)) }
        compose.onNodeWithText(app.getString(R.string.leak_test_run)).performClick()
        waitFor { shows(app.getString(R.string.label_not_connected)) }

        connected()
        compose.onNodeWithText(app.getString(R.string.leak_test_run)).performClick()
        waitFor { shows(app.getString(R.string.leak_test_passed)) }
        assertTrue(shows(app.getString(R.string.leak_test_ip_value, "203.0.113.9")))
        assertTrue(shows(app.getString(R.string.leak_test_dns_servers, "1.1.1.1")))
    }

    @Test
    fun theSameIpInAndOutOfTheTunnelAndAForeignDnsAreLeaks() {
        vpnNetwork("192.0.2.53")
        synchronized(answers) { answers.clear(); answers += "198.51.100.20" }
        connected()
        open { PrivacyScreen({}, null) }
        waitFor { shows(app.getString(R.string.leak_test_run)) }
        compose.onNodeWithText(app.getString(R.string.leak_test_run)).performClick()
        waitFor { shows(app.getString(R.string.leak_test_both_failed)) }
    }
}
