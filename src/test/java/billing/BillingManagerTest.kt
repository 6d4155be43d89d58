package billing

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth.PurchaseMatcher
import app.auth.SubscriptionCatalogLoader2
import app.model.Language
import backend.BackendStub
import backend.NetGraph
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val graph = NetGraph(context)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = BillingManager(context)
    private val plans = runBlocking { SubscriptionCatalogLoader2(graph.supabaseApi).loadCatalog(Language.EN).plans }

    private fun plan(id: String) = plans.single { it.id == id }

    @Test
    fun aPurchaseStaysUnpaid() = runBlocking {
        val prices = manager.loadProductPrices(plans)
        assertTrue(manager.readyFlow.value)
        assertEquals("$4.99", prices.getValue("plan-monthly").formattedPrice)
        assertEquals("offer-mimi_vip_yearly-yearly", prices.getValue("plan-yearly").offerToken)
        assertEquals(PurchaseCanceled, manager.launchPurchaseFlow(activity, plan("plan-monthly")))
        assertTrue(manager.queryPurchases().isEmpty())
        assertEquals(false, PurchaseMatcher(manager).matchPurchases(plans) { _, _ -> error("nothing to verify") }.getOrThrow())
    }

    @Test
    fun aPurchaseTheTestMarksPaidIsVerifiedByTheBackend() = runBlocking {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("billing-buyer@mail.example", "secret-1").await()
        auth.signOut()
        graph.authRepository.signInWithEmail("billing-buyer@mail.example", "secret-1").getOrThrow()
        val yearly = plan("plan-yearly")
        BillingClient.approveNextPurchase("tok-billing-1")
        stub.markPaid("tok-billing-1", "mimi_vip_yearly")

        val outcome = manager.launchPurchaseFlow(activity, yearly) as BillingSuccess
        assertFalse(graph.authRepository.isPremium())
        graph.authRepository.verifyPlayPurchase(outcome.purchase.purchaseToken, yearly.googleProductId!!, "subs").getOrThrow()
        assertTrue(graph.authRepository.isPremium())
        // Restore finds the acknowledged purchase and verifies it again.
        assertTrue(manager.queryPurchases().single().isAcknowledged)
        val restored = PurchaseMatcher(manager).matchPurchases(plans) { token, plan ->
            graph.authRepository.verifyPlayPurchase(token, plan.googleProductId!!, "subs")
        }
        assertTrue(restored.getOrThrow())
    }

    companion object {
        val stub = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }
}
