// Stands in for firebase-auth's FirebaseUser (see FirebaseAuth.kt): an in-memory account.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?,
    internal var password: String?
) {
    var displayName: String? = null
        private set
    /**
     * Always null here, while the real user reports a photo URL from the provider or profile.
     */
    val photoUrl: Uri? = null
    var isEmailVerified: Boolean = false
        internal set
    internal var signedInAt = 0L
    private var token: String? = null
    private var tokenExpiresAt = 0L

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = FirebaseAuth.task {
        if (!auth.exists(this)) throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user account no longer exists.")
        synchronized(this) {
            val now = System.currentTimeMillis()
            if (forceRefresh || token == null || tokenExpiresAt <= now) {
                tokenExpiresAt = now + 60 * 60 * 1000L
                token = FirebaseAuth.mintToken(uid, tokenExpiresAt)
            }
            GetTokenResult(token)
        }
    }

    fun reload(): Task<Void?> = FirebaseAuth.task {
        if (!auth.exists(this)) throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user account no longer exists.")
        null
    }

    fun updateProfile(request: UserProfileChangeRequest): Task<Void?> = FirebaseAuth.task {
        displayName = request.displayName
        null
    }

    fun sendEmailVerification(): Task<Void?> = FirebaseAuth.task {
        auth.issueCode(ActionCodeResult.VERIFY_EMAIL, this)
        null
    }

    /**
     * The settings are ignored here, so the code that is issued carries no continue URL.
     */
    fun sendEmailVerification(settings: ActionCodeSettings): Task<Void?> = sendEmailVerification()

    /** Like the real service, deletion needs a sign-in within the last five minutes. */
    fun delete(): Task<Void?> = FirebaseAuth.task {
        if (System.currentTimeMillis() - signedInAt > 5 * 60 * 1000L) {
            throw FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN", "This operation requires recent authentication.")
        }
        auth.remove(this)
        null
    }
}
