package app.location

import app.model.VpnProtocol

class ProtocolRouter(
    private val xrayHandler: XrayConnectionHandler,
    private val unsupportedHandler: UnsupportedProtocolHandler,
) {
    /**
     * Must list the same protocols XrayConnectionHandler.connect accepts; every other protocol
     * goes to unsupportedHandler.
     */
    fun handlerFor(protocol: VpnProtocol): ProtocolHandler = when (protocol) {
        VpnProtocol.VLESS,
        VpnProtocol.VMESS,
        VpnProtocol.TROJAN,
        -> xrayHandler
        else -> unsupportedHandler
    }
}
