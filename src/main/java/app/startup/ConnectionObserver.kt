/*
 * Collects the activity's connection flow into a ConnectionCollector, suspending until the flow
 * ends or is cancelled.
 */
package app.startup

import app.ads.ConnectionCollector
import com.fenrevio.app.presentation.MainActivity

class ConnectionObserver(private val activity: MainActivity) {
    suspend fun observe() {
        activity.observeConnection.getConnectionFlow()
            .collect(ConnectionCollector(activity, 2))
    }
}
