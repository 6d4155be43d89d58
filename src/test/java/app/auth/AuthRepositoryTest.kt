/*
 * Checks one repository rule directly: purchase verification that meets a 401
 * invalid_firebase_token retries once with a fresh token, and a second rejection is returned as
 * the failure.
 */
package app.auth

import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import backend.BackendStub
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account repository's rule that no screen test reaches: a rejected ID token gets one retry with a fresh one. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    /**
     * The repository comes from the application component, so it uses the app's real HTTP stack
     * against the BackendStub.
     */
    private val repo = ApplicationComponent.of(ApplicationProvider.getApplicationContext()).authRepositoryProvider.get()

    @Test
    fun purchaseVerificationRetriesOnceOnARejectedToken() = runBlocking {
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("buyer@mail.example", "secret-1").await().user!!.uid
        // The stub accepts token tok-paid for product mimi_vip_yearly.
        stub.markPaid("tok-paid", "mimi_vip_yearly")
        // Two queued rejections consume the first attempt and its single retry, so the call fails
        // with the server's message and the user stays non-premium.
        repeat(2) { stub.failNext("functions/v1/verify-play-purchase", 401, "invalid_firebase_token") }
        assertEquals("invalid_firebase_token", repo.verifyPlayPurchase("tok-paid", "mimi_vip_yearly", "subs").exceptionOrNull()!!.message)
        assertFalse(repo.isPremium())
        // One rejection is absorbed by the retry, which succeeds and makes the user premium.
        stub.failNext("functions/v1/verify-play-purchase", 401, "invalid_firebase_token")
        assertTrue(repo.verifyPlayPurchase("tok-paid", "mimi_vip_yearly", "subs").isSuccess)
        assertTrue(repo.isPremium())
        // The upgrade also reaches the server side: the buyer's profile row now has plan vip.
        assertEquals("vip", stub.rows("profiles").single { it["firebase_uid"] == uid }["plan"])
    }

    companion object {
        private lateinit var stub: BackendStub

        @JvmStatic @BeforeClass fun start() { stub = BackendStub() }

        @JvmStatic @AfterClass fun stop() = stub.close()
    }
}
