/*
 * Runs the device VPN session: a connect intent looks up the server, has the protocol handler that
 * ProtocolRouter returns connect to it, opens the Android tunnel interface and passes its file
 * descriptor to TProxyService. Each stage that fails undoes the earlier stages, reports the error
 * and stops the service. Once connected, a status collector and a traffic poller run in
 * serviceScope. An unexpected disconnect tries up to three reconnects, then either holds a
 * kill-switch tunnel open or tears everything down. The flags userStopped, tProxyStarted and
 * killSwitchActive, together with tunnelDescriptor, are shared across these paths and decide what
 * each teardown does.
 */
package com.fenrevio.app.service.vpn

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import app.auth.ConnectionDiagnosticsReporter
import app.auth.PreferencesRepository
import app.di.ApplicationComponent
import app.data.ServerRepository
import app.events.VpnStateBridge
import app.events.onVpnState
import app.location.ProtocolRouter
import app.location.XrayConnectionHandler
import app.location.XrayCoreState
import app.model.ConnectingState
import app.model.DisconnectedState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import app.model.TrafficSnapshot
import app.model.UserSettings
import app.model.VpnProtocol
import app.model.VpnServer
import app.vpn.ReengagementScheduler
import app.vpn.VpnNotifier
import app.work.model.VpnBuilderConfigurer
import com.fenrevio.app.R
import com.v2ray.ang.service.TProxyService
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * VPN service that hands the tunnel descriptor to TProxyService.
 */
@AndroidEntryPoint
class FastVpnService : VpnService() {

    @Inject lateinit var serverRepository: ServerRepository
    @Inject lateinit var settingsRepository: PreferencesRepository
    @Inject lateinit var protocolFactory: ProtocolRouter
    @Inject lateinit var xrayHandler: XrayConnectionHandler
    @Inject lateinit var vpnBridge: VpnStateBridge
    @Inject lateinit var notificationHelper: VpnNotifier
    @Inject lateinit var reengagementScheduler: ReengagementScheduler
    @Inject lateinit var serverPingController: XrayCoreState
    @Inject lateinit var connectionDiagnosticsReporter: ConnectionDiagnosticsReporter

    /**
     * SupervisorJob keeps one failed child, such as the traffic poller, from cancelling the
     * others; onDestroy cancels the whole scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set at once on the calling thread by a disconnect intent, so a connect or retry already
     * running in a coroutine sees it at its next check and stops.
     */
    internal val userStopped = AtomicBoolean(false)

    private var tunnelDescriptor: ParcelFileDescriptor? = null
    internal var connected = false
    internal var killSwitchActive = false
    /**
     * Guards TProxyService.stop() so it runs at most once per start, and also ends the traffic
     * polling loop when it turns false.
     */
    private var tProxyStarted = false
    private var currentServerId: String? = null
    /**
     * Holds the collector of the handler's status flow, so a new connect can cancel the previous
     * collector before starting another.
     */
    private var reconnectJob: Job? = null

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so other code can see whether the service
         * exists without binding to it.
         */
        val isRunning = AtomicBoolean(false)

        private const val ACTION_CONNECT = "com.fenrevio.app.CONNECT"
        private const val ACTION_DISCONNECT = "com.fenrevio.app.DISCONNECT"
        /**
         * All states share this id, so each notify replaces the foreground notification instead of
         * adding a new one.
         */
        private const val NOTIFICATION_ID = 1001
    }

    override fun onCreate() {
        ApplicationComponent.of(this).injectFastVpnService(this)
        super.onCreate()
        isRunning.set(true)
        // Fails early if the Xray handler was not injected.
        xrayHandler
    }

    override fun onDestroy() {
        isRunning.set(false)
        serviceScope.cancel()
        // With the kill switch active, the tunnel descriptor is left open while the service is
        // destroyed.
        if (!killSwitchActive) stopTunnel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CONNECT -> {
                userStopped.set(false)
                // Goes foreground before any async work; the connect coroutine replaces this
                // placeholder notification later through the same id.
                startForeground(
                    NOTIFICATION_ID,
                    notificationHelper.buildNotification(getString(R.string.notification_connecting), null, null, false, null)
                )
                val serverId = intent?.getStringExtra("server_id")
                // Without a server_id the service stays in the foreground with only the connecting
                // notification.
                if (serverId != null) {
                    serviceScope.launch { connectToServer(serverId) }
                }
            }
            ACTION_DISCONNECT -> {
                userStopped.set(true)
                serviceScope.launch { disconnectVpn() }
            }
        }
        // If the system restarts the service, the intent is null, so neither branch runs and
        // nothing reconnects on its own.
        return START_STICKY
    }

    private suspend fun connectToServer(serverId: String) {
        currentServerId = serverId
        connected = false
        try {
            // Tears down any earlier session first, so a connect while already connected swaps
            // servers instead of stacking tunnels.
            stopProxy()

            val server = serverRepository.getServerById(serverId)
            if (server == null) {
                reportConnectionFailure(null, serverId, "Server not found")
                vpnBridge.updateState(ErrorState("Server not found"))
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return
            }

            vpnBridge.updateState(ConnectingState)
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(NOTIFICATION_ID, notificationHelper.buildNotification(
                title = getString(R.string.notification_connecting),
                body = server.countryName,
                connectedAtMs = null,
                persistent = false,
                disconnectIntent = null
            ))

            val handler = protocolFactory.handlerFor(server.protocol)
            val settings = settingsRepository.readPreferences()
            val result = handler.connect(server)

            if (!result.success) {
                val message = result.message ?: "Connection failed"
                reportConnectionFailure(server, serverId, message)
                vpnBridge.updateState(ErrorState(message))
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return
            }

            // Builder.establish() returns null when the app does not hold VPN consent, which is
            // why a null result is reported as a permission error.
            val pfd = establishTunnel(settings)
            tunnelDescriptor = pfd
            if (pfd == null) {
                reportConnectionFailure(server, serverId, "VPN permission required")
                vpnBridge.updateState(ErrorState("VPN permission required"))
                handler.disconnect()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return
            }

            // Each later failure undoes one more earlier stage: here both the handler connection
            // and the freshly opened descriptor.
            if (!startTProxy(pfd.fd)) {
                reportConnectionFailure(server, serverId, "Failed to start VPN tunnel")
                vpnBridge.updateState(ErrorState("Failed to start VPN tunnel"))
                handler.disconnect()
                stopTunnel()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return
            }

            // A disconnect asked for while this connect ran has torn down before it; what came up since goes the same
            // way, with the connecting notification posted above.
            if (userStopped.get()) {
                disconnectVpn()
                nm.cancel(NOTIFICATION_ID)
                return
            }

            // Set only after every stage has succeeded and no disconnect has been asked for.
            connected = true
            killSwitchActive = false

            // Cancelling first keeps exactly one status collector per service, even across
            // repeated connects.
            reconnectJob?.cancel()
            reconnectJob = serviceScope.launch {
                handler.observeStatus().collect { state ->
                    onVpnState(state)
                }
            }

            serviceScope.launch { collectTrafficStats() }

            val connectedAtMs = System.currentTimeMillis()
            reengagementScheduler.onSessionStarted(connectedAtMs)
            showConnectedNotification(connectedAtMs, server.countryName)

            connectionDiagnosticsReporter.reportServerSelection(server, success = true, errorMessage = null)
        } finally {
            // Runs on every exit: success, each early return and any thrown exception.
            serverPingController.running = false
        }
    }

    private suspend fun disconnectVpn() {
        // Also set here, so reconnect loops stop when the teardown comes from somewhere other than
        // a disconnect intent.
        userStopped.set(true)
        connected = false
        killSwitchActive = false
        // The collector is cancelled before the handler disconnects, so status emitted during this
        // teardown is not collected.
        reconnectJob?.cancel()
        reconnectJob = null

        val handler = protocolFactory.handlerFor(VpnProtocol.VLESS)
        handler.disconnect()
        stopTunnel()

        // An empty TrafficSnapshot clears the counters and speeds shown to the UI.
        vpnBridge.updateUiState(TrafficSnapshot())
        vpnBridge.updateState(DisconnectedState)
        reengagementScheduler.onSessionEnded()

        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private suspend fun stopProxy() {
        killSwitchActive = false
        stopTunnel()
        // runCatching keeps a failing disconnect from aborting the new connect that follows; a 100
        // ms pause follows before it goes on.
        runCatching { protocolFactory.handlerFor(VpnProtocol.VLESS).disconnect() }
        delay(100)
    }

    /**
     * Can be called again and again: once tProxyStarted is false and the descriptor is null, a
     * call does nothing. TProxy is stopped before the descriptor it reads from is closed.
     */
    private fun stopTunnel() {
        if (tProxyStarted) {
            TProxyService.stop()
            tProxyStarted = false
        }
        tunnelDescriptor?.close()
        tunnelDescriptor = null
    }

    private fun establishTunnel(settings: UserSettings): ParcelFileDescriptor? =
        try {
            val builder = Builder()
                .setSession("MIMI VPN")
                .setMtu(1500)
                .addAddress("10.0.0.2", 32)
                .addRoute("0.0.0.0", 0)

            // The IPv6 address and the ::/0 route are added only with leak protection on;
            // otherwise IPv6 traffic does not enter the tunnel.
            if (settings.ipLeakProtection) {
                builder.addAddress("fd00::2", 128)
                builder.addRoute("::", 0)
            }

            val dnsServers = if (settings.dnsProtection) {
                listOf("1.1.1.1", "1.0.0.1")
            } else listOf("1.1.1.1", "8.8.8.8")
            dnsServers.forEach { builder.addDnsServer(it) }

            // Makes the descriptor non-blocking before it is handed to TProxy.
            builder.setBlocking(false)
            VpnBuilderConfigurer.configure(builder, settings, packageName)
            builder.establish()
        } catch (_: Throwable) {
            null
        }

    /**
     * Writes the TProxy config and starts TProxy on the given tunnel descriptor.
     */
    private fun startTProxy(fd: Int): Boolean {
        return try {
            // This port is passed to writeConfig along with filesDir; the returned file's path and
            // the descriptor together start TProxy.
            val port = 10808

            val configFile = TProxyService.writeConfig(filesDir, port)
            TProxyService.start(configFile.absolutePath, fd)
            tProxyStarted = true
            true
        } catch (_: Throwable) {
            // Cleared on failure so that stopTunnel does not call stop on a TProxy that never
            // started.
            tProxyStarted = false
            false
        }
    }

    /**
     * TProxy is stopped, but the tunnel descriptor stays open, so device traffic still goes into
     * the tunnel while recovery runs.
     */
    internal suspend fun handleUnexpectedDisconnect() {
        connected = false
        if (tProxyStarted) {
            TProxyService.stop()
            tProxyStarted = false
        }

        val handler = runCatching {
            protocolFactory.handlerFor(VpnProtocol.VLESS)
        }.getOrNull()
        handler?.let { runCatching { it.disconnect() } }

        val settings = settingsRepository.readPreferences()
        val serverId = currentServerId

        // Retries run only when the settings allow it, a server was chosen and no user disconnect
        // is pending.
        if (settings.autoReconnect && serverId != null && !userStopped.get()) {
            val resumed = retryConnection(serverId, settings)
            if (resumed) return
        }

        if (settings.killSwitch) {
            // A failed retry's startTunnel may have closed the descriptor, so the kill switch
            // opens a new one when needed.
            if (tunnelDescriptor == null) {
                tunnelDescriptor = establishTunnel(settings)
            }
            if (tunnelDescriptor != null) {
                val server = serverId?.let { serverRepository.getServerById(it) }
                reportConnectionFailure(server, serverId, "Unexpected disconnect — kill switch activated")
                // Returning here leaves the service running with the tunnel held open and no
                // proxy; onDestroy then skips closing it.
                killSwitchActive = true
                vpnBridge.updateUiState(TrafficSnapshot())
                vpnBridge.updateState(KillSwitchState)
                val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.notify(NOTIFICATION_ID, notificationHelper.buildNotification(
                    title = getString(R.string.notification_kill_switch_title),
                    body = getString(R.string.notification_kill_switch_message),
                    connectedAtMs = null,
                    persistent = true,
                    disconnectIntent = PendingIntent.getService(
                        this, 2,
                        Intent(this, FastVpnService::class.java).apply { action = ACTION_DISCONNECT },
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                ))
                return
            }
        }

        // Reached when retries were not allowed or all failed, and the kill switch is off or its
        // tunnel could not be opened.
        val server = serverId?.let { serverRepository.getServerById(it) }
        reportConnectionFailure(server, serverId, "Unexpected disconnect after reconnect attempts")
        stopTunnel()
        vpnBridge.updateUiState(TrafficSnapshot())
        vpnBridge.updateState(DisconnectedState)
        reengagementScheduler.onSessionEnded()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private suspend fun retryConnection(serverId: String, settings: UserSettings): Boolean {
        val maxAttempts = 3
        // Waits grow by 2 s per attempt (2 s, 4 s, then 6 s, 12 s in all) before each try, and
        // userStopped is checked both before and after every wait.
        repeat(maxAttempts) { index ->
            val attempt = index + 1
            if (userStopped.get()) return false

            vpnBridge.updateState(ReconnectingState(getString(R.string.status_attempting_reconnection, attempt)))

            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(NOTIFICATION_ID, notificationHelper.buildNotification(
                title = getString(R.string.notification_reconnecting),
                body = getString(R.string.status_attempting_reconnection, attempt),
                connectedAtMs = null,
                persistent = false,
                disconnectIntent = PendingIntent.getService(
                    this, 3,
                    Intent(this, FastVpnService::class.java).apply { action = ACTION_DISCONNECT },
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            ))

            delay(2_000L * attempt)
            if (userStopped.get()) return false

            val success = startTunnel(serverId, settings)
            if (success) {
                // Ends the loop at the first success; the status collector started by
                // connectToServer is not relaunched here.
                connected = true
                return true
            }
        }
        return false
    }

    /**
     * Repeats connectToServer's connect, tunnel and TProxy stages without posting states or
     * failure reports; each failure returns false so retryConnection moves on to its next attempt.
     */
    private suspend fun startTunnel(serverId: String, settings: UserSettings): Boolean {
        // A server that has disappeared counts as a failed attempt rather than an error.
        val server = serverRepository.getServerById(serverId) ?: return false
        val handler = protocolFactory.handlerFor(server.protocol)

        stopTunnel()
        // Waits 200 ms after closing the previous tunnel before reconnecting.
        delay(200)

        val result = handler.connect(server)
        if (!result.success) return false

        val pfd = establishTunnel(settings)
        tunnelDescriptor = pfd
        if (pfd == null) {
            handler.disconnect()
            return false
        }

        if (!startTProxy(pfd.fd)) {
            handler.disconnect()
            stopTunnel()
            return false
        }

        val connectedAtMs = System.currentTimeMillis()
        reengagementScheduler.onSessionStarted(connectedAtMs)
        showConnectedNotification(connectedAtMs, server.countryName)

        serviceScope.launch { collectTrafficStats() }
        return true
    }

    /**
     * With a known server, that server is reported. With only an id, a placeholder server named
     * after the id and using the UNKNOWN protocol is reported. With neither, nothing is sent.
     */
    private fun reportConnectionFailure(server: VpnServer?, serverId: String?, message: String?) {
        when {
            server != null -> connectionDiagnosticsReporter.reportServerSelection(
                server,
                success = false,
                errorMessage = message
            )
            serverId != null -> connectionDiagnosticsReporter.reportServerSelection(
                VpnServer(
                    id = serverId,
                    name = serverId,
                    countryCode = "XX",
                    countryName = "Unknown",
                    city = null, host = "", port = 0, encryptedConfig = null, ping = null, load = 0,
                    isFree = false, isRewarded = false, isPremium = false, tags = emptyList(),
                    protocol = VpnProtocol.UNKNOWN
                ),
                success = false,
                errorMessage = message
            )
        }
    }

    private suspend fun collectTrafficStats() {
        var lastUp = 0L
        var lastDown = 0L
        var lastTime = System.currentTimeMillis()
        // Returns at once when TProxy is not running; otherwise the first sample is read after one
        // second.
        if (!tProxyStarted) return

        delay(1_000)

        while (true) {
            val stats = TProxyService.readTrafficBytes()
            if (stats != null) {
                val (up, down) = stats
                val now = System.currentTimeMillis()
                // Clamped to at least 1 ms so that two samples in the same millisecond cannot
                // divide by zero.
                val elapsed = (now - lastTime).coerceAtLeast(1L)
                vpnBridge.updateUiState(
                    TrafficSnapshot(
                        downloadBytes = down,
                        uploadBytes = up,
                        downloadSpeed = ((down - lastDown) * 1_000 / elapsed).coerceAtLeast(0),
                        uploadSpeed = ((up - lastUp) * 1_000 / elapsed).coerceAtLeast(0)
                    )
                )
                lastUp = up
                lastDown = down
                lastTime = now
            }
            // Checked after each read, so the loop ends within about a second of stopTunnel
            // clearing the flag.
            if (!tProxyStarted) break
            delay(1_000)
        }
    }

    /**
     * Posted with the connect time and the persistent flag, and with request code 1 for its
     * disconnect action.
     */
    private fun showConnectedNotification(connectedAtMs: Long, location: String) {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NOTIFICATION_ID, notificationHelper.buildNotification(
            title = getString(R.string.notification_connected),
            body = location,
            connectedAtMs = connectedAtMs,
            persistent = true,
            disconnectIntent = PendingIntent.getService(
                this, 1,
                Intent(this, FastVpnService::class.java).apply { action = ACTION_DISCONNECT },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        ))
    }
}
