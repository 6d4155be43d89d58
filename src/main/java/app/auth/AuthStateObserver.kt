package app.auth

import kotlinx.coroutines.channels.ProducerScope
import app.model.UserAccount
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

/**
 * Observes Firebase authentication state changes and loads the
 * profile of the signed-in user.
 */
internal class AuthStateObserver(private val repository: AuthRepository) {

    /**
     * Attaches the observer to the Firebase Auth state until the collector closes.
     */
    suspend fun observe(collector: ProducerScope<UserAccount?>) {
        // The listener callback cannot suspend, so profile loading is launched in the collector's
        // scope.
        val observer = com.google.firebase.auth.FirebaseAuth.AuthStateListener { auth ->
            val currentUser = auth.currentUser
            if (currentUser != null) {
                collector.launch {
                    repository.loadUserSession(currentUser, collector)
                }
            } else {
                // Sign-out goes through publishResult so the repository's cached profile is
                // cleared too.
                AuthStateObserver.publishResult(repository, collector, null)
            }
        }

        // The listener is registered before currentUser is read, so a change between the two is
        // not missed.
        repository.firebaseAuth.addAuthStateListener(observer)

        // Emit the current state immediately
        val currentUser = repository.firebaseAuth.currentUser
        if (currentUser != null) {
            collector.launch {
                repository.loadUserSession(currentUser, collector)
            }
        } else {
            // This sends null directly and, unlike the listener path, leaves cachedProfile and
            // profileState untouched.
            collector.trySend(null)
        }

        // Suspends until the collector closes, then detaches the listener.
        collector.awaitClose {
            repository.firebaseAuth.removeAuthStateListener(observer)
        }
    }

    companion object {
        /**
         * Publishes the result of the user loading process (or a null) to the
         * collector; a null also clears the repository's cached profile state.
         */
        internal fun publishResult(repository: AuthRepository, collector: ProducerScope<UserAccount?>, account: UserAccount?) {
            if (account == null) {
                repository.cachedProfile = null
                repository.profileState.value = null
                collector.trySend(null)
            } else {
                collector.trySend(account)
            }
        }
    }
}
