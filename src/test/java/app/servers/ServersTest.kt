package app.servers

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.ServerFilter
import app.model.ServerSelectionContext
import app.model.UserRewardState
import app.model.UserSettings
import app.model.VpnProtocol
import app.model.VpnServer
import androidx.datastore.preferences.core.edit
import app.prefs.PrefKeys
import app.prefs.SettingsRepository
import app.prefs.dataStore
import app.ui.main.ServersScreen
import app.ui2.toEntity
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import devicehost.goOnline
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** The servers job through ServersScreen against the backend stand-in, and the rules the list rests on. */
@RunWith(RobolectricTestRunner::class)
class ServersTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val settings get() = SettingsRepository(app)

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun closeActivity() { scenario?.close() }

    private fun openServers(onChosen: () -> Unit = {}) {
        // The settings store outlives a test in this process: start with no server chosen (a null
        // id in updateSettings keeps the stored one).
        runBlocking { app.dataStore.edit { it.remove(PrefKeys.SELECTED_SERVER) } }
        goOnline(app)
        // Pings paused (as while a connection starts): the list shows no spinners, which never idle.
        ApplicationComponent.of(app)!!.xrayCoreStateProvider.get().running = true
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent { ServersScreen({}, onChosen, {}) } }
        waitFor { shows("Frankfurt") && shows("New York") }
    }

    private fun stored() = runBlocking { settings.settingsStateFlow.first() }

    @Test
    fun theListLoadsFromTheBackendAndAChoiceIsStored() {
        var chosen = false
        openServers { chosen = true }
        compose.onNodeWithText("Frankfurt").performClick()
        waitFor { stored().selectedServerId == "de-1" }
        assertTrue(chosen)
    }

    @Test
    fun aPremiumServerOpensOnceEnergyUnlocksIt() {
        runBlocking { settings.updateRewardState { UserRewardState() } }
        openServers()
        // Locked and no energy: the unlock is refused and nothing is chosen.
        compose.onNodeWithText("New York").performClick()
        compose.onNodeWithText(app.getString(R.string.servers_unlock)).performClick()
        waitFor { !shows(app.getString(R.string.servers_unlock)) }
        assertNull(stored().selectedServerId)
        assertEquals(0, runBlocking { settings.rewardState.first() }.energy)

        runBlocking { settings.updateRewardState { it.copy(energy = 20) } }
        compose.onNodeWithText("New York").performClick()
        compose.onNodeWithText(app.getString(R.string.servers_unlock)).performClick()
        waitFor { runBlocking { settings.rewardState.first() }.premiumServerUnlockUntil != null }
        assertTrue(runBlocking { settings.rewardState.first() }.energy < 20)
        waitFor { !shows(app.getString(R.string.servers_unlock)) }
        compose.onNodeWithText("New York").performClick()
        waitFor { stored().selectedServerId == "us-1" }
    }

    private fun server(id: String, country: String, city: String, ping: Int?, premium: Boolean = false, rewarded: Boolean = false, tags: List<String> = emptyList()) =
        VpnServer(id, "Server $id", country, "Land $country", city, "h", 443, VpnProtocol.VLESS, null, null, ping, 0, !premium && !rewarded, rewarded, premium, tags)

    @Test
    fun filtersSearchAndGroupingFollowTheRules() = runBlocking {
        val vm = ApplicationComponent.of(app)!!.viewModelFactory().create(ServersViewModel::class.java)
        val servers = listOf(
            server("a", "de", "Berlin", 80, tags = listOf("gaming")),
            server("b", "DE", "Munich", 20, premium = true),
            server("c", "US", "Dallas", null, rewarded = true, tags = listOf("streaming")),
            server("d", "DE", "Hamburg", 20),
        )
        val meta = ServersMetaInputs(UserRewardState(energy = 3), UserSettings().copy(selectedServerId = "c"), null, setOf("a"), emptySet())
        suspend fun run(filter: ServerFilter, query: String = "") = ServerListFilter(vm)(Triple(servers, filter, query), meta)

        val all = run(ServerFilter.ALL)
        // "de" and "DE" share one group, servers by ping then name; the selected server's country opens.
        assertEquals(listOf("DE", "US"), all.countryGroups.map { it.countryCode })
        assertEquals(listOf("b", "d", "a"), all.countryGroups[0].servers.map { it.id })
        assertEquals(setOf("US"), all.expandedCountryCodes)
        assertEquals(3 to setOf("a"), all.rewardEnergy to all.pingingServerIds)
        assertEquals(listOf("b"), run(ServerFilter.PREMIUM).servers.map { it.id })
        assertEquals(listOf("a", "d"), run(ServerFilter.FREE).servers.map { it.id })
        assertEquals(listOf("b", "c"), run(ServerFilter.MINE).servers.map { it.id })
        assertEquals(listOf("a"), run(ServerFilter.GAMING).servers.map { it.id })
        assertEquals(listOf("c"), run(ServerFilter.STREAMING).servers.map { it.id })
        assertEquals(listOf("b"), run(ServerFilter.ALL, "muNI").servers.map { it.id })
        assertEquals(listOf("c"), run(ServerFilter.ALL, "land us").servers.map { it.id })
        // A filtered-out selection opens nothing.
        assertTrue(run(ServerFilter.PREMIUM).expandedCountryCodes.isEmpty())
    }

    @Test
    fun aPingIsStoredAndTheServerStopsPinging() {
        val vm = ApplicationComponent.of(app)!!.viewModelFactory().create(ServersViewModel::class.java)
        ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")).use { socket ->
            val link = "vless://id@127.0.0.1:${socket.localPort}?security=none#p"
            val local = server("local", "DE", "Here", null).copy(encryptedConfig = link)
            val dao = ApplicationComponent.of(app)!!.pingConfigRepositoryProvider.get().database
            runBlocking { dao.insertServers(listOf(toEntity(local))) }
            vm.pingServers(listOf(local))
            assertEquals(setOf("local"), vm.pingingIdsState.value)
            waitFor { vm.pingingIdsState.value.isEmpty() }
            assertTrue(runBlocking { dao.getServerById("local")!!.ping!! } in 1..9999)
            // Probed once: a later list with the same server does not ping it again.
            vm.pingServers(listOf(local))
            assertTrue(vm.pingingIdsState.value.isEmpty())
        }
    }

    @Test
    fun lockRule() {
        val now = System.currentTimeMillis()
        val premium = server("p", "US", "X", 1, premium = true)
        val rewarded = server("r", "US", "Y", 1, rewarded = true)
        val free = server("f", "US", "Z", 1)
        val none = ServerSelectionContext(false, emptySet(), null)
        assertEquals(listOf(false, false, true), listOf(premium, rewarded, free).map(none::isUnlocked))
        assertTrue(ServerSelectionContext(true, emptySet(), null).isUnlocked(premium))
        assertTrue(ServerSelectionContext(false, setOf("r"), now + 60_000).let { it.isUnlocked(premium) && it.isUnlocked(rewarded) })
        assertFalse(ServerSelectionContext(false, emptySet(), now - 1).isUnlocked(premium))
    }
}
