// Stands in for com.google.firebase:firebase-auth, which no registry serves here: accounts live in memory
// (email/password or a Google credential, with a display name), with email verification and password-reset
// codes, deletion and ID tokens. An ID token is "<uid>.<expiry ms>.<hex HMAC-SHA256 of the first two parts, key TOKEN_KEY>";
// the backend stand-in (stubs/host/backend) checks tokens this way. A Google ID token here is the account's email.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val users = LinkedHashMap<String, FirebaseUser>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val codes = HashMap<String, Pair<Int, FirebaseUser>>()
    private val mailbox = HashMap<String, String>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        // Only an @ is checked for here, while the real service applies full email-format
        // validation.
        if ("@" !in email) throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        if (password.length < 6) throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password is invalid.", "Password should be at least 6 characters")
        if (find(email) != null) throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use.")
        signIn(FirebaseUser(this, newUid(), email, password))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        val user = find(email) ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user with this email.")
        if (user.password != password) throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid.")
        signIn(user)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = task {
        val email = credential.idToken?.takeIf { "@" in it }
            ?: throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The credential is malformed.")
        signIn(find(email) ?: FirebaseUser(this, newUid(), email, null).also { it.isEmailVerified = true })
    }

    fun sendPasswordResetEmail(email: String): Task<Void?> = task {
        val user = find(email) ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user with this email.")
        issueCode(ActionCodeResult.PASSWORD_RESET, user)
        null
    }

    fun confirmPasswordReset(code: String, newPassword: String): Task<Void?> = task {
        val user = redeem(code, ActionCodeResult.PASSWORD_RESET)
        if (newPassword.length < 6) throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password is invalid.", "Password should be at least 6 characters")
        user.password = newPassword
        null
    }

    fun checkActionCode(code: String): Task<ActionCodeResult> = task {
        val (operation, user) = synchronized(codes) { codes[code] }
            ?: throw FirebaseAuthActionCodeException("ERROR_INVALID_ACTION_CODE", "The action code is invalid.")
        ActionCodeResult(operation, user.email)
    }

    fun applyActionCode(code: String): Task<Void?> = task {
        redeem(code, ActionCodeResult.VERIFY_EMAIL).isEmailVerified = true
        null
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    /** Not in the real API: the last action code mailed to [email] (verification or reset). */
    fun sentActionCode(email: String): String? = synchronized(mailbox) { mailbox[email.trim().lowercase()] }

    internal fun issueCode(operation: Int, user: FirebaseUser) {
        val code = UUID.randomUUID().toString()
        synchronized(codes) { codes[code] = operation to user }
        synchronized(mailbox) { mailbox[user.email.orEmpty().lowercase()] = code }
    }

    internal fun remove(user: FirebaseUser) {
        synchronized(users) { users.remove(user.uid) }
        if (currentUser === user) signOut()
    }

    internal fun exists(user: FirebaseUser) = synchronized(users) { users[user.uid] === user }

    /**
     * Codes here never expire and stay valid until they are used, while real action codes lapse
     * after a time.
     */
    private fun redeem(code: String, operation: Int): FirebaseUser = synchronized(codes) {
        codes[code]?.takeIf { it.first == operation }?.second?.also { codes.remove(code) }
    } ?: throw FirebaseAuthActionCodeException("ERROR_INVALID_ACTION_CODE", "The action code is invalid.")

    private fun find(email: String): FirebaseUser? =
        synchronized(users) { users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) } }

    private fun signIn(user: FirebaseUser): AuthResult {
        synchronized(users) { users[user.uid] = user }
        user.signedInAt = System.currentTimeMillis()
        currentUser = user
        notifyListeners()
        return object : AuthResult {
            override val user: FirebaseUser = user
        }
    }

    private fun notifyListeners() = listeners.forEach { it.onAuthStateChanged(this) }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    companion object {
        const val TOKEN_KEY = "firebase-auth-stand-in"
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        // Runs the block at once on the calling thread and returns a task that has already
        // completed, whereas real calls finish asynchronously after a server round trip.
        internal fun <T> task(block: () -> T): Task<T> =
            try {
                Tasks.forResult(block())
            } catch (e: Exception) {
                Tasks.forException(e)
            }

        internal fun mintToken(uid: String, expiresAt: Long): String {
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(TOKEN_KEY.toByteArray(), "HmacSHA256")) }
            val signature = mac.doFinal("$uid.$expiresAt".toByteArray()).joinToString("") { "%02x".format(it) }
            return "$uid.$expiresAt.$signature"
        }
    }
}
