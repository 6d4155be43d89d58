/*
 * Creates a Firebase account, sets its display name, then sends a verification email using the
 * given action-code settings. Each step is awaited in order, and the new user is returned.
 */
package app.auth

import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import kotlinx.coroutines.tasks.await

class SignUpWithEmail(
    private val auth: FirebaseAuth,
    private val email: String,
    private val password: String,
    private val displayName: String,
    private val actionCodeSettings: ActionCodeSettings
) {
    suspend operator fun invoke(): FirebaseUser {
        val result = auth.createUserWithEmailAndPassword(email, password).await()
        // A result without a user stops here, before any profile update or email is sent.
        val user = result.user ?: throw IllegalStateException("sign_up_failed")
        val profile = UserProfileChangeRequest.Builder().setDisplayName(displayName).build()
        user.updateProfile(profile).await()
        user.sendEmailVerification(actionCodeSettings).await()
        return user
    }
}
