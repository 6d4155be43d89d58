package app.auth

import app.flow.FlowScope
import app.model.UserAccount

/**
 * Clears the current user session by publishing null to the collector.
 */
private fun AuthRepository.clearSession(collector: FlowScope<UserAccount?>) {
    // Going through publishResult also resets cachedProfile and profileState, not only the
    // collector.
    AuthStateObserver.publishResult(this, collector, null)
}
