package app.auth

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.tasks.await

/** Reloads the user's data from Firebase. */
suspend fun ReloadUserSuspend(user: FirebaseUser): Void? {
    // Suspends until the reload finishes. A failed task throws here rather than returning.
    return user.reload().await()
}
