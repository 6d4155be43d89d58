package app.events

import com.fenrevio.app.service.vpn.FastVpnService

/**
 * Coroutine body that starts traffic monitoring.
 */
internal suspend fun FastVpnService.runMonitorTraffic() {
    // Delegates directly to monitorTraffic inside the coroutine that launched this body.
    monitorTraffic()
}
