package app.location

import app.model.VpnProtocol

class ProtocolRouter(
    private val xrayHandler: XrayConnectionHandler,
    private val stubHandler: UnsupportedProtocolHandler,
) {
    /**
     * Must list the same protocols XrayConnectionHandler.connect accepts; every other protocol
     * goes to stubHandler.
     */
    fun handlerFor(protocol: VpnProtocol): ProtocolHandler = when (protocol) {
        VpnProtocol.VLESS,
        VpnProtocol.VMESS,
        VpnProtocol.TROJAN,
        -> xrayHandler
        else -> stubHandler
    }
}
