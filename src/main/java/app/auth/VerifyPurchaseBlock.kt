/*
 * Sends a purchase to the server for verification. It reloads the Firebase user, forces a fresh ID
 * token and posts it with the purchase token, product id and plan id, returning the raw API
 * response. Each Firebase wait is capped at 30 seconds, and a timeout propagates to the caller.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser
import com.fenrevio.app.data.remote.dto.VerifyPlayPurchaseRequestDto
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

internal class VerifyPurchaseBlock(
    private val repository: AuthRepository,
    private val purchaseToken: String,
    private val productId: String,
    private val planId: String,
    private val user: FirebaseUser
) {
    suspend fun verify(): Any? {
        withTimeout(30000L) { user.reload().await() }
        // Passing true forces a new token instead of a cached one; a null token fails with the
        // "auth_error_not_signed_in" key.
        val idToken: String =
            withTimeout(30000L) { user.getIdToken(true).await().token }
                ?: throw IllegalStateException("auth_error_not_signed_in")
        val request = VerifyPlayPurchaseRequestDto(
            firebaseIdToken = idToken,
            purchaseToken = purchaseToken,
            productId = productId,
            planId = planId
        )
        return repository.supabaseApi.verifyPlayPurchase(request)
    }
}
