package app.location

import app.model.VpnServer

/**
 * Result of pinging a single server. [pingMs] in milliseconds.
 */
data class PingResult(
    val server: VpnServer,
    val pingMs: Int,
)
