package app.auth

import kotlinx.coroutines.channels.ProducerScope
import app.model.UserAccount
import com.google.firebase.auth.FirebaseUser

/**
 * Loads the profile of the signed-in user.
 * Publishes the result through [AuthStateObserver].
 */
internal suspend fun AuthRepository.loadUserSession(
    user: FirebaseUser,
    collector: ProducerScope<UserAccount?>
) {
    // Publishing a null resolved profile also clears cachedProfile and profileState on the
    // repository.
    val uid = user.uid
    cacheRemoteProfile(uid)
    val resolved = resolveProfile(user)
    // A sign-out while the profile loaded has published null already; this user's profile must not follow it.
    if (firebaseAuth.currentUser?.uid != uid) return
    AuthStateObserver.publishResult(this, collector, resolved)
}
