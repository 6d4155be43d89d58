package app.location

import app.model.ConnectionStatus

class ProtocolRouter(
    private val xrayHandler: XrayConnectionHandler,
    private val stubHandler: SubscriptionApi,
) {
    /**
     * Must list the same protocols XrayConnectionHandler.connect accepts; every other protocol
     * goes to stubHandler.
     */
    fun handlerFor(protocol: ConnectionStatus): ServerProfileProvider = when (protocol) {
        ConnectionStatus.VLESS,
        ConnectionStatus.VMESS,
        ConnectionStatus.TROJAN,
        -> xrayHandler
        else -> stubHandler
    }
}
