/*
 * Suspends until the Firebase user's reload task finishes or fails.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.tasks.await

suspend fun AuthRepository.reloadUser(user: FirebaseUser) = user.reload().await()
