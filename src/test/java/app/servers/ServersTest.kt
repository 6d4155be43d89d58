/*
 * Drives the servers screen through the whole app, using AppRig over an empty compose rule on a
 * fixed 411×891 dp screen. It also calls the list filter, the ping batch and the lock rule
 * directly. Each test starts from a cleared settings store and closes the rig afterwards. One
 * BackendStub serves the class and supplies the servers that refreshes load, among them de-1 in
 * Frankfurt and us-1 in New York. The rule-level tests build VpnServer values with the server
 * helper and feed them to ServerListFilter with fixed meta inputs.
 */
package app.servers

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import app.model.ServerFilter
import app.model.ServerSelectionContext
import app.model.UserRewardState
import app.model.UserSettings
import app.model.VpnProtocol
import app.model.VpnServer
import app.prefs.dataStore
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The servers job through the home menu against the backend stand-in, and the rules the list rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ServersTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    /**
     * These are getters, so each use asks the rig's current component for its provider instead of
     * keeping one instance.
     */
    private val settings get() = rig.component.settingsRepositoryProvider.get()
    private val servers get() = rig.component.serverRepositoryImplProvider.get()

    /** The settings store outlives a test in this process: each starts from a first run's. */
    @Before fun firstRun() = rig.write { rig.app.dataStore.edit { it.clear() } }

    /** Ends the activity of the tests that open one. */
    @After fun close() { runCatching { rig.close() } }

    /**
     * Blocks for the stored settings; inside waitFor, each poll rereads the store.
     */
    private fun stored() = runBlocking { settings.settingsStateFlow.first() }

    private fun openServers() {
        rig.home()
        rig.menu(R.string.home_menu_servers)
        rig.waitFor { rig.shows("Frankfurt") && rig.shows("New York") }
    }

    @Test
    fun theListShowsMeasuredLatencyAndAChoiceIsStored() {
        openServers()
        // The seeded servers answer on this machine: the measured latency is stored and shown.
        rig.waitFor { runBlocking { servers.getServerById("de-1") }?.ping?.let { rig.shows(rig.text(R.string.ping_ms, it)) } == true }
        rig.click("Frankfurt")
        rig.waitFor { stored().selectedServerId == "de-1" && rig.shows(R.string.state_ready_to_connect) }
    }

    @Test
    fun aRefreshKeepsAMeasuredPing() = runBlocking {
        assertTrue(servers.refreshServers().isSuccess)
        // A ping of 42 is written directly as if it had been measured. The second refresh must
        // merge the fresh server data without resetting that value.
        servers.database.updatePing("de-1", 42)
        assertTrue(servers.refreshServers().isSuccess)
        assertEquals(42, servers.getServerById("de-1")!!.ping)
    }

    @Test
    fun aPremiumServerOpensOnceEnergyUnlocksIt() {
        // Resets the reward state to its defaults, which the checks below expect to mean zero
        // energy and no unlock.
        rig.write { settings.updateRewardState { UserRewardState() } }
        openServers()
        // Locked and no energy: the unlock is refused and nothing is chosen.
        rig.click("New York")
        rig.click(rig.text(R.string.servers_unlock))
        rig.waitFor { !rig.shows(rig.text(R.string.servers_unlock)) }
        assertNull(stored().selectedServerId)
        assertEquals(0, runBlocking { settings.rewardState.first() }.energy)

        // With 20 energy the unlock goes through. It sets an unlock deadline and spends some
        // energy, then the dialog closes and a tap on New York selects us-1.
        rig.write { settings.updateRewardState { it.copy(energy = 20) } }
        rig.click("New York")
        rig.click(rig.text(R.string.servers_unlock))
        rig.waitFor { runBlocking { settings.rewardState.first() }.premiumServerUnlockUntil != null }
        assertTrue(runBlocking { settings.rewardState.first() }.energy < 20)
        rig.waitFor { !rig.shows(rig.text(R.string.servers_unlock)) }
        rig.click("New York")
        rig.waitFor { stored().selectedServerId == "us-1" }
    }

    /**
     * Builds a VLESS server on port 443 from positional arguments. The free flag is computed as
     * neither premium nor rewarded, so passing either flag makes the server non-free.
     */
    private fun server(id: String, country: String, city: String, ping: Int?, premium: Boolean = false, rewarded: Boolean = false, tags: List<String> = emptyList()) =
        VpnServer(id, "Server $id", country, "Land $country", city, "h", 443, VpnProtocol.VLESS, null, null, ping, 0, !premium && !rewarded, rewarded, premium, tags)

    @Test
    fun filtersSearchAndGroupingFollowTheRules() = runBlocking {
        val vm = rig.component.viewModelFactory().create(ServersViewModel::class.java)
        val servers = listOf(
            server("a", "de", "Berlin", 80, tags = listOf("gaming")),
            server("b", "DE", "Munich", 20, premium = true),
            server("c", "US", "Dallas", null, rewarded = true, tags = listOf("streaming")),
            server("d", "DE", "Hamburg", 20),
        )
        // Meta inputs: 3 energy, server c selected, and a as the only server being pinged. The
        // remaining null and empty set are not exercised by these checks.
        val meta = ServersMetaInputs(UserRewardState(energy = 3), UserSettings().copy(selectedServerId = "c"), null, setOf("a"), emptySet())
        suspend fun run(filter: ServerFilter, query: String = "") = ServerListFilter(vm)(Triple(servers, filter, query), meta)

        val all = run(ServerFilter.ALL)
        // "de" and "DE" share one group, servers by ping then name; the selected server's country opens.
        assertEquals(listOf("DE", "US"), all.countryGroups.map { it.countryCode })
        // b and d both have a ping of 20 and are ordered by name ("Server b" before "Server d"),
        // then a follows at 80.
        assertEquals(listOf("b", "d", "a"), all.countryGroups[0].servers.map { it.id })
        assertEquals(setOf("US"), all.expandedCountryCodes)
        assertEquals(3 to setOf("a"), all.rewardEnergy to all.pingingServerIds)
        // PREMIUM keeps only b. FREE keeps the two free servers a and d. MINE keeps the premium b
        // and the rewarded c.
        assertEquals(listOf("b"), run(ServerFilter.PREMIUM).servers.map { it.id })
        assertEquals(listOf("a", "d"), run(ServerFilter.FREE).servers.map { it.id })
        assertEquals(listOf("b", "c"), run(ServerFilter.MINE).servers.map { it.id })
        assertEquals(listOf("a"), run(ServerFilter.GAMING).servers.map { it.id })
        assertEquals(listOf("c"), run(ServerFilter.STREAMING).servers.map { it.id })
        // Search ignores case, so "muNI" finds Munich. It also matches the country name: "land us"
        // finds c, whose country name is "Land US".
        assertEquals(listOf("b"), run(ServerFilter.ALL, "muNI").servers.map { it.id })
        assertEquals(listOf("c"), run(ServerFilter.ALL, "land us").servers.map { it.id })
        // A filtered-out selection opens nothing.
        assertTrue(run(ServerFilter.PREMIUM).expandedCountryCodes.isEmpty())
        // The view model's own start (its refresh writes to the settings store) ends as its screen's end would.
        vm.viewModelScope.cancel()
        rig.settle()
    }

    @Test
    fun aCancelledPingBatchEndsAtTheServerItWasPinging() = runBlocking {
        val vm = rig.component.viewModelFactory().create(ServersViewModel::class.java)
        // The view model's own scope is cancelled first, so only the directly called batch runs.
        vm.viewModelScope.cancel()
        val reported = mutableListOf<String>()
        launch {
            // The coroutine is already cancelled when pingServers is called. The first callback
            // still receives x, and then neither y nor the end callback is reported.
            cancel()
            vm.serverSync.pingServers(listOf(server("x", "DE", "A", null), server("y", "DE", "B", null)), { reported += it }, { reported += "end" })
        }.join()
        assertEquals(listOf("x"), reported)
        rig.settle()
    }

    @Test
    fun lockRule() {
        val now = System.currentTimeMillis()
        val premium = server("p", "US", "X", 1, premium = true)
        val rewarded = server("r", "US", "Y", 1, rewarded = true)
        val free = server("f", "US", "Z", 1)
        // With no flag, no ids and no deadline, only the free server is unlocked. The boolean
        // alone unlocks premium. A future deadline with r listed unlocks both p and r, while a
        // deadline 1 ms in the past leaves premium locked.
        val none = ServerSelectionContext(false, emptySet(), null)
        assertEquals(listOf(false, false, true), listOf(premium, rewarded, free).map(none::isUnlocked))
        assertTrue(ServerSelectionContext(true, emptySet(), null).isUnlocked(premium))
        assertTrue(ServerSelectionContext(false, setOf("r"), now + 60_000).let { it.isUnlocked(premium) && it.isUnlocked(rewarded) })
        assertFalse(ServerSelectionContext(false, emptySet(), now - 1).isUnlocked(premium))
    }
}
