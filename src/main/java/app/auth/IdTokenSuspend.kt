package app.auth

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.tasks.await

/**
 * Get a fresh Firebase ID token, forcing a refresh from the server.
 */
suspend fun IdTokenSuspend(user: FirebaseUser): String? {
    // Passing true always asks the server, even when the cached token is still valid.
    return user.getIdToken(true).await().token
}
