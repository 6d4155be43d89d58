package app.events

import com.fenrevio.app.service.vpn.FastVpnService

/**
 * Coroutine body of the traffic check.
 */
internal suspend fun FastVpnService.checkTraffic() {
    // Same call as runMonitorTraffic, so both entry points share one monitoring path.
    monitorTraffic()
}
