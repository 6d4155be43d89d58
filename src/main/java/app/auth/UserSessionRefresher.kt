package app.auth

import app.flow.FlowScope
import app.model.UserAccount
import com.google.firebase.auth.FirebaseUser

/**
 * Reloads the profile of the given user and publishes it to the collector.
 */
suspend fun AuthRepository.refreshUserSession(user: FirebaseUser, collector: FlowScope<UserAccount?>) {
    // Same steps as loadUserSession; a null resolved profile also clears the repository's cached
    // profile state.
    val uid = user.uid
    cacheRemoteProfile(uid)
    val resolved = resolveProfile(user)
    AuthStateObserver.publishResult(this, collector, resolved)
}
