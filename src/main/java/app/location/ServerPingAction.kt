/*
 * Task run as a Function0. It builds a proxy config for one server and measures its ping through
 * the core, and returns -1 when no config can be built.
 */
package app.location

import app.model.VpnServer

internal class ServerPingAction(
    private val server: VpnServer,
    private val probe: ServerPingProbe,
    private val timeoutMs: Long,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val configJson = XrayConfigs.extractConfigJson(server)?.let { stored ->
            XrayConfigs.buildProxyConfig(stored)
        }
        return if (configJson == null) {
            -1L
        } else {
            probe.coreManager.measureServerPing(configJson, timeoutMs = timeoutMs)
        }
    }
}
