/*
 * Hands each connection state from observeConnection to onConnectionStateChanged one at a time, in
 * emission order, and suspends until the connection flow completes or the caller is cancelled.
 */
package app.home

import app.model.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun HomeViewModel.observeState() {
    // The state flow skips consecutive equal connection states, so onConnectionStateChanged runs
    // only on an actual change.
    observeConnection
        .getConnectionFlow()
        .collect(
            object : FlowCollector<ConnectionState> {
                override suspend fun emit(value: ConnectionState) {
                    this@observeState.onConnectionStateChanged(value)
                }
            },
        )
}
