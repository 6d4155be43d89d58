package app.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.Language
import backend.BackendStub
import backend.NetGraph
import device.DeviceInfoCollector
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkRepositoriesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val graph = NetGraph(context)

    @Test
    fun configIsFetchedAndCached() = runBlocking {
        assertNull(graph.configRepository.getCachedConfig().supportTelegramUrl)
        assertTrue(graph.configRepository.fetchConfig().isSuccess)
        val config = graph.configRepository.getCachedConfig()
        assertEquals("https://t.me/support.example", config.supportTelegramUrl)
        assertEquals(12, config.energyRules.dailyFreeEnergy)
        assertEquals(5, config.ads.frequency.intervalMinutes)
        assertFalse(config.ads.placements.serverBanner)
    }

    @Test
    fun serversAreFetchedDecryptedAndStored() = runBlocking {
        graph.configRepository.fetchConfig()
        assertTrue(graph.serverRepository.refreshServers().isSuccess)
        val servers = graph.serverRepository.getLocalServers().associateBy { it.id }
        // The damaged and the inactive config are dropped.
        assertEquals(setOf("de-1", "us-1", "cfg_7"), servers.keys)
        assertTrue(servers.getValue("de-1").decryptedConfig!!.startsWith("vless://0b9c3a52-"))
        val amsterdam = graph.serverRepository.getServerById("cfg_7")!!
        assertEquals("NL", amsterdam.countryCode)
        assertEquals("vless://8e1f2a3b-4c5d-4e6f-8a7b-9c0d1e2f3a55@${stub.url.removePrefix("http://").removeSuffix("/")}?type=grpc&security=tls#Amsterdam", amsterdam.decryptedConfig)
        graph.serverRepository.database.updateStatus("us-1", 42)
        assertEquals(42, graph.serverRepository.getServerById("us-1")!!.ping)
    }

    @Test
    fun serverDownAndBadCiphertextKeepWhatIsStored() = runBlocking {
        val down = NetGraph(context, "http://127.0.0.1:9/", "http://127.0.0.1:9/")
        assertTrue(down.configRepository.fetchConfig().isFailure)
        assertNull(down.configRepository.getCachedConfig().configEncryptionKey)
        assertTrue(down.serverRepository.refreshServers().isFailure)
        stub.damageNextPayload()
        assertTrue(graph.serverRepository.refreshServers().isFailure)
        assertTrue(graph.serverRepository.getLocalServers().isEmpty())
    }

    @Test
    fun reportsReachTheServer() = runBlocking {
        ErrorReporter(graph.apiService).reportError("user_report", "cannot connect")
        assertEquals("cannot connect", stub.rows("error_reports").last()["message"])
        val userId = DeviceRegistrar(graph.apiService, graph.settings, graph.deviceIdentity).registerDevice().getOrThrow()
        assertEquals(graph.deviceIdentity.deviceId, stub.rows("devices").single { it["userId"] == userId }["deviceId"])
        graph.serverRepository.refreshServers()
        val server = graph.serverRepository.getServerById("de-1")!!
        ConnectionDiagnosticsReporter(graph.supabaseApi, DeviceInfoCollector(context), graph.settings, FirebaseAuth.getInstance())
            .reportServerSelection(server, success = false, errorMessage = "handshake timeout")
        repeat(50) { if (stub.rows("connection_diagnostics").isEmpty()) delay(100) }
        val row = stub.rows("connection_diagnostics").single()
        assertEquals(listOf("de-1", false, "handshake timeout"), listOf(row["server_id"], row["success"], row["error_message"]))
        assertEquals(graph.deviceIdentity.deviceId, row["device_id"])
    }

    @Test
    fun catalogComesFromTheBackendOrTheBuiltInFallback() = runBlocking {
        val catalog = SubscriptionCatalogLoader2(graph.supabaseApi).loadCatalog(Language.EN)
        assertEquals(listOf("standard", "family"), catalog.categories.map { it.slug })
        assertEquals(listOf("vip_monthly", "vip_yearly", "vip_plus_yearly"), catalog.plans.map { it.slug })
        assertEquals("Best value", catalog.plans[1].badge)
        assertEquals("vip_yearly", catalog.highlightSlug)
        val fallback = SubscriptionCatalogLoader2(NetGraph(context, backendUrl = "http://127.0.0.1:9/").supabaseApi).loadCatalog(Language.EN)
        assertEquals("fallback-standard", fallback.categories.first().id)
    }

    companion object {
        val stub = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }
}
