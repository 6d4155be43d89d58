/*
 * Starts and stops the Xray core for VLESS, VMess and Trojan servers and reports progress through
 * a StateFlow. connect takes a config from the server's stored data, or else builds a minimal
 * VLESS outbound. It then cancels pending pings and, under the core manager's lock, loads the
 * library, replaces any running controller and starts a new loop. disconnect stops the controller
 * under the same lock, which pingServerList also holds while loading, and resets the status.
 */
package app.location

import android.util.Log
import app.core.XrayCoreCallback
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ConnectionResult
import app.model.ConnectionState
import app.model.DisconnectedState
import app.model.ErrorState
import app.model.TrafficSnapshot
import app.model.VpnProtocol
import app.model.VpnServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import libv2ray.Libv2ray
import org.json.JSONObject

class XrayConnectionHandler(
    private val coreManager: XrayCoreManager,
) : ProtocolHandler {
    /**
     * Goes from Disconnected to Connecting, then to Connected or Error, inside connect. Outside
     * code reads it only through observeStatus as a read-only view.
     */
    private val statusFlow: MutableStateFlow<ConnectionState> = MutableStateFlow(DisconnectedState)
    private val idleFlow: MutableStateFlow<TrafficSnapshot> = MutableStateFlow(TrafficSnapshot())

    override fun observeStatus(): StateFlow<ConnectionState> = statusFlow.asStateFlow()

    override fun connect(server: VpnServer): ConnectionResult {
        val protocol = server.protocol
        // Matches ProtocolRouter.handlerFor. Any other protocol fails without touching the status
        // flow or the core.
        if (protocol != VpnProtocol.VLESS &&
            protocol != VpnProtocol.VMESS &&
            protocol != VpnProtocol.TROJAN
        ) {
            return ConnectionResult(
                false,
                "Protocol ${server.protocol} not supported yet",
                false,
            )
        }

        // Set before config building and the core start, so observers see progress during the
        // blocking work below.
        statusFlow.value = ConnectingState

        // Stored config: prefer the built proxy config, else the raw JSON; otherwise fall back to a minimal VLESS outbound
        val configJson = XrayConfigs.extractConfigJson(server)
            ?.let { stored ->
                XrayConfigs.buildProxyConfig(stored)
                    ?: stored.takeIf { json -> json.trim().startsWith("{") }
            }
            ?: XrayConfigs.buildConfig(
                    JSONObject().apply {
                        // Fallback outbound: VLESS over TCP with TLS, tagged proxy, with the
                        // server host as SNI and certificate checks left on.
                        put("protocol", "vless")
                        put("tag", "proxy")
                        put("settings", JSONObject().apply {
                            put("vnext", org.json.JSONArray().apply {
                                put(
                                    JSONObject().apply {
                                        put("address", server.host)
                                        put("port", server.port)
                                        put("users", org.json.JSONArray().apply {
                                            put(JSONObject().apply {
                                                put("id", "00000000-0000-0000-0000-000000000000")
                                                put("encryption", "none")
                                                put("flow", "")
                                            })
                                        })
                                    },
                                )
                            })
                        })
                        put("streamSettings", JSONObject().apply {
                            put("network", "tcp")
                            put("security", "tls")
                            put("tlsSettings", JSONObject().apply {
                                put("serverName", server.host)
                                put("allowInsecure", false)
                            })
                        })
                    },
                )

        coreManager.cancelPendingPings()
        val connected = synchronized(coreManager.lock) {
            // A failed library load gives false, and the error message below then depends on
            // libraryLoaded.
            if (!coreManager.loadCoreLibrary()) {
                false
            } else {
                coreManager.initCoreEnv()
                try {
                    // Any old loop is stopped first, and its errors are ignored so a broken
                    // controller cannot stop a new one from starting.
                    coreManager.coreController?.stopLoop()
                } catch (_: Throwable) {}
                try {
                    // Cleared before the new controller is created, so a failed creation leaves no
                    // stale controller in the shared slot.
                    coreManager.coreController = null
                    val controller = Libv2ray.newCoreController(XrayCoreCallback(this))
                    coreManager.coreController = controller
                    // Success is read from isRunning right after startLoop. An exception from
                    // creation or start is logged and counts as not connected.
                    controller.startLoop(configJson, 0)
                    controller.isRunning
                } catch (t: Throwable) {
                    Log.e("XrayCoreManager", "Failed to start Xray core", t)
                    false
                }
            }
        }

        return if (connected) {
            statusFlow.value = ConnectedState(server, System.currentTimeMillis())
            ConnectionResult(true, null, false)
        } else {
            // libraryLoaded tells a missing native library apart from a core that loaded but
            // failed to start.
            val message = if (coreManager.libraryLoaded) {
                "Failed to start VPN core"
            } else {
                "libv2ray not installed. See README for setup."
            }
            statusFlow.value = ErrorState(message)
            ConnectionResult(false, message, false)
        }
    }

    override fun disconnect() {
        // Uses the same lock as connect, so a disconnect cannot interleave with a controller swap.
        // Stop errors are swallowed and the slot is cleared anyway.
        synchronized(coreManager.lock) {
            try {
                coreManager.coreController?.stopLoop()
            } catch (_: Throwable) {}
            coreManager.coreController = null
        }
        statusFlow.value = DisconnectedState
        idleFlow.value = TrafficSnapshot()
    }
}
