/*
 * Suspends until a Firebase user's reload task completes, rethrowing its failure.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.tasks.await

internal suspend fun AuthRepository.reloadUserForWorker(user: FirebaseUser) = user.reload().await()
