/*
 * Declares the account operations as suspend functions. Every action reports success or failure
 * through Result<Unit> and carries no value on success. The pending verification email is the one
 * plain query and is null when there is none.
 */
package app.domain

/** What the app asks of its account repository; app.auth.AuthRepository implements it. */
interface AuthRepository {
    suspend fun signInWithEmail(email: String, password: String): Result<Unit>
    suspend fun signUpWithEmail(email: String, password: String, displayName: String): Result<Unit>
    suspend fun signInWithGoogle(idToken: String): Result<Unit>
    suspend fun sendPasswordReset(email: String): Result<Unit>
    suspend fun getPendingVerificationEmail(): String?
    suspend fun signOut(): Result<Unit>
    suspend fun deleteAccount(): Result<Unit>
    suspend fun verifyPlayPurchase(purchaseToken: String, productId: String, type: String): Result<Unit>
}
