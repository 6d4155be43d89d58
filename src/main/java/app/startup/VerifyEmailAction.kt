/*
 * Checks and then applies a Firebase email action code and reloads the current user; runCatching
 * swallows any failure.
 */
package app.startup

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await

class VerifyEmailAction(private val actionCode: String) {
    suspend fun run() {
        runCatching {
            val auth = FirebaseAuth.getInstance()
            auth.checkActionCode(actionCode).await()
            auth.applyActionCode(actionCode).await()
            auth.currentUser?.reload()?.await()
        }
    }
}
