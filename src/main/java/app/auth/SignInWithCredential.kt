/*
 * Signs in to Firebase with a prepared credential, suspends until the task completes, and returns
 * its AuthResult; a failure throws from await.
 */
package app.auth

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await

class SignInWithCredential(
    private val auth: FirebaseAuth,
    private val credential: AuthCredential
) {
    suspend operator fun invoke(): AuthResult = auth.signInWithCredential(credential).await()
}
