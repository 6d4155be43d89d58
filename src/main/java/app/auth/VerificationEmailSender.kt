/*
 * Suspends while Firebase sends a verification email using buildActionCodeSettings.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.tasks.await

internal suspend fun AuthRepository.sendVerificationEmail(user: FirebaseUser) =
    user.sendEmailVerification(buildActionCodeSettings()).await()
