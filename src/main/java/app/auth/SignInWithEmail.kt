/*
 * Signs in to Firebase with email and password, trims whitespace from the email only, and suspends
 * until the result arrives.
 */
package app.auth

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await

class SignInWithEmail(
    private val auth: FirebaseAuth,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke(): AuthResult = auth.signInWithEmailAndPassword(email.trim(), password).await()
}
