package app.vpn

import android.content.Context
import app.auth.ConnectionDiagnosticsReporter
import app.auth.LocalCacheCleaner
import app.auth.PreferencesRepository
import app.auth.VpnConnector
import app.data.ServerRepository
import app.domain.connection.VpnDisconnector
import app.events.QuickSettingsTileStateHolder
import app.events.QuickSettingsTileToggle
import app.location.ProtocolRouter
import app.location.SubscriptionApi
import app.location.VpnSessionCleaner
import app.location.VpnStatusMonitor
import app.location.XrayConnectionHandler
import app.location.XrayCoreManager
import app.location.XrayCoreState
import app.mapper.ServerMapper
import app.model.ConnectionState
import app.model.UserSettings
import app.model.VpnProtocol
import app.model.VpnServer
import app.monitor.ConnectionMonitor
import app.prefs.SettingsRepository
import backend.NetGraph
import com.fenrevio.app.service.vpn.FastVpnService
import com.google.firebase.auth.FirebaseAuth
import device.DeviceInfoCollector
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The VPN part of the object graph, built as DependencyFactory builds it, around a local "server" socket; the
 * network side comes from NetGraph, so a test class starts a BackendStub first.
 */
class VpnRig(val context: Context) : AutoCloseable {
    val net = NetGraph(context)
    val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    val servers = mutableListOf(
        server("de-1", 40, tags = emptyList()),
        server("nl-1", 90, tags = listOf("gaming")),
    )
    val serverRepository = object : ServerRepository {
        override suspend fun fetchServers() = servers.toList()
        override suspend fun refreshServers() = Result.success(servers.toList())
        override suspend fun getLocalServers() = servers.toList()
        override suspend fun getServerById(id: String) = servers.firstOrNull { it.id == id }
    }
    val settings = SettingsRepository(context)
    val preferences = PreferencesRepository(settings, null)
    val coreManager = XrayCoreManager(context)
    val coreState = XrayCoreState(coreManager)
    val handler = XrayConnectionHandler(coreManager)
    val router = ProtocolRouter(handler, SubscriptionApi())
    val bridge = QuickSettingsTileStateHolder(QuickSettingsTileToggle(context))
    val notifier = VpnNotifier(context)
    val scheduler = ReengagementScheduler(context, settings, notifier)
    val cleaner = VpnSessionCleaner(context, bridge, VpnStatusMonitor(context), coreManager, coreState)
    val diagnostics = ConnectionDiagnosticsReporter(net.supabaseApi, DeviceInfoCollector(context), settings, FirebaseAuth.getInstance())
    val connector = VpnConnector(context, bridge, settings, cleaner, diagnostics)
    val disconnector = VpnDisconnector(connector)
    val monitor = ConnectionMonitor(LocalCacheCleaner(net.database.serverDao()), disconnector, ServerMapper(connector))

    init {
        update { UserSettings() }
    }

    fun server(id: String, ping: Int, tags: List<String>) = VpnServer(
        id = id, name = "Server $id", countryCode = id.take(2).uppercase(), countryName = "Country $id", city = null,
        host = "127.0.0.1", port = socket.localPort, protocol = VpnProtocol.VLESS,
        encryptedConfig = "vless://6f1c2a4e-0000-4000-8000-000000000001@127.0.0.1:${socket.localPort}?security=none#$id",
        ping = ping, load = 10, isFree = true, isRewarded = false, isPremium = false, tags = tags,
    )

    fun inject(service: FastVpnService) {
        service.serverRepository = serverRepository
        service.settingsRepository = preferences
        service.protocolFactory = router
        service.xrayHandler = handler
        service.vpnBridge = bridge
        service.notificationHelper = notifier
        service.reengagementScheduler = scheduler
        service.serverPingController = coreState
        service.connectionDiagnosticsReporter = diagnostics
    }

    fun update(transform: UserSettings.() -> UserSettings) = runBlocking { settings.updateSettings(transform) }

    fun await(predicate: (ConnectionState) -> Boolean, timeoutMs: Long = 5_000): ConnectionState =
        runBlocking {
            withTimeoutOrNull(timeoutMs) { bridge.connectionStates.first(predicate) }
                ?: error("state is ${bridge.connectionStates.value}")
        }

    override fun close() = socket.close()
}
