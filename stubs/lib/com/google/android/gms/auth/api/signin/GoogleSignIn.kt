// Stands in for play-services-auth's Google Sign-In, which no registry serves here: the sign-in intent
// names no real activity; its result carries the chosen account's email under EXTRA_EMAIL, and the
// account's ID token is that email (the Firebase Auth stand-in takes such a token as a Google credential).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInOptions private constructor(val serverClientId: String?, val requestsEmail: Boolean) {
    class Builder(options: GoogleSignInOptions) {
        private var clientId = options.serverClientId
        private var email = options.requestsEmail
        fun requestIdToken(serverClientId: String) = apply { clientId = serverClientId }
        fun requestEmail() = apply { email = true }
        fun build() = GoogleSignInOptions(clientId, email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}

class GoogleSignInAccount internal constructor(val email: String?, val idToken: String?)

class GoogleSignInClient internal constructor(val applicationContext: Context, val apiOptions: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(applicationContext.packageName)

    /**
     * Completes at once and clears nothing, since no signed-in account is kept here.
     */
    fun signOut(): Task<Void?> = Tasks.forResult(null)
}

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    /** Not in the real API: the result extra that names the chosen account. */
    const val EXTRA_EMAIL = "stand_in_account_email"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context.applicationContext, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        // The ID token is set whether or not requestIdToken was called, while the real account
        // carries one only when it was requested.
        return Tasks.forResult(GoogleSignInAccount(email, email))
    }
}
