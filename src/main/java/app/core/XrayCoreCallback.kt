/*
 * Bridges the xray core's lifecycle callbacks to the app; only shutdown acts, by disconnecting the
 * handler, while startup and emitted statuses are ignored.
 */
package app.core

import app.location.XrayConnectionHandler
import libv2ray.CoreCallbackHandler

/** The core's callbacks; a shutdown the app did not ask for ends the handler's connection. */
class XrayCoreCallback(private val handler: XrayConnectionHandler) : CoreCallbackHandler {
    override fun startup(): Long = 0

    override fun shutdown(): Long {
        handler.disconnect()
        return 0
    }

    override fun onEmitStatus(code: Long, message: String?): Long = 0
}
