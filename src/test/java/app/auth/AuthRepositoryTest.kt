package app.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.PlanTier
import backend.BackendStub
import backend.NetGraph
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRepositoryTest {
    private val graph = NetGraph(ApplicationProvider.getApplicationContext<Application>())
    private val auth = FirebaseAuth.getInstance()
    private val repo = graph.authRepository

    private fun newAccount(email: String): String = runBlocking {
        val uid = auth.createUserWithEmailAndPassword(email, "secret-1").await().user!!.uid
        auth.signOut()
        uid
    }

    private fun profile(uid: String) = stub.rows("profiles").single { it["firebase_uid"] == uid }

    @Test
    fun signInSyncsTheProfileAndKeepsAVipPlan() = runBlocking {
        val fresh = newAccount("new@mail.example")
        assertTrue(repo.signInWithEmail("new@mail.example", "secret-1").isSuccess)
        assertEquals(listOf("new@mail.example", "free"), listOf(profile(fresh)["email"], profile(fresh)["plan"]))

        val vip = newAccount("vip@mail.example")
        stub.insert("profiles", mapOf("firebase_uid" to vip, "plan" to "vip", "vip_expires_at" to null))
        assertTrue(repo.signInWithEmail("vip@mail.example", "secret-1").isSuccess)
        assertEquals(listOf("vip@mail.example", "vip"), listOf(profile(vip)["email"], profile(vip)["plan"]))
        assertEquals(PlanTier.VIP, repo.fetchProfile(vip)!!.plan)
        assertEquals("auth_error_invalid_credentials", repo.signInWithEmail("vip@mail.example", "wrong-1").exceptionOrNull()!!.message)
    }

    @Test
    fun purchaseVerifiesOnlyWhenPaidAndRetriesOnce() = runBlocking {
        val uid = newAccount("buyer@mail.example")
        repo.signInWithEmail("buyer@mail.example", "secret-1")
        assertEquals("vip_purchase_not_found", repo.verifyPlayPurchase("tok-unpaid", "mimi_vip_yearly", "subs").exceptionOrNull()!!.message)
        stub.markPaid("tok-paid", "mimi_vip_yearly")
        repeat(2) { stub.failNext("functions/v1/verify-play-purchase", 401, "invalid_firebase_token") }
        assertEquals("invalid_firebase_token", repo.verifyPlayPurchase("tok-paid", "mimi_vip_yearly", "subs").exceptionOrNull()!!.message)
        assertFalse(repo.isPremium())
        stub.failNext("functions/v1/verify-play-purchase", 401, "invalid_firebase_token")
        assertTrue(repo.verifyPlayPurchase("tok-paid", "mimi_vip_yearly", "subs").isSuccess)
        assertTrue(repo.isPremium())
        assertEquals("vip", profile(uid)["plan"])
    }

    @Test
    fun deleteAccountRemovesProfileAndUser() = runBlocking {
        val uid = newAccount("leaver@mail.example")
        repo.signInWithEmail("leaver@mail.example", "secret-1")
        assertTrue(repo.deleteAccount().isSuccess)
        assertTrue(stub.rows("profiles").none { it["firebase_uid"] == uid })
        assertNull(auth.currentUser)
        assertEquals("auth_error_user_not_found", repo.signInWithEmail("leaver@mail.example", "secret-1").exceptionOrNull()!!.message)
    }

    companion object {
        val stub = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }
}
