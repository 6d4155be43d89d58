package app.subscription

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.PreferencesRepository
import app.auth.PurchaseMatcher
import app.auth.SubscriptionCatalogLoader2
import backend.BackendStub
import backend.NetGraph
import billing.BillingManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val graph = NetGraph(context)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val viewModel = SubscriptionViewModel(
        SubscriptionCatalogLoader2(graph.supabaseApi), graph.authRepository, PurchaseMatcher(BillingManager(context)),
        PreferencesRepository(graph.settings, null)
    )

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun withoutAnAccountTheBuyButtonAsksForSignInAndStartsNoPurchase() {
        waitFor { viewModel.uiState.value.plans.isNotEmpty() }
        var askedToSignIn = false
        viewModel.purchase(activity) { askedToSignIn = true }
        assertTrue(askedToSignIn)
        assertFalse(viewModel.uiState.value.isPurchasing)
    }

    @Test
    fun theFeaturedPlanIsPreselectedAndAnotherCategoryShowsOnlyItsPlans() {
        waitFor { viewModel.uiState.value.storePrices.isNotEmpty() }
        val state = viewModel.uiState.value
        assertEquals("cat-standard", state.selectedCategory!!.id)
        assertEquals("plan-yearly", state.selectedPlan!!.id)
        viewModel.selectCategory(state.categories.single { it.id == "cat-family" })
        val family = viewModel.uiState.value
        assertTrue(family.visiblePlans.all { it.categoryId == "cat-family" })
        assertEquals(family.visiblePlans.firstOrNull()?.id, family.selectedPlan?.id)
    }

    @Test
    fun restoringWithNothingBoughtSaysSo() {
        runBlocking { FirebaseAuth.getInstance().createUserWithEmailAndPassword("vip-restore@mail.example", "secret-1").await() }
        waitFor { viewModel.uiState.value.plans.isNotEmpty() && viewModel.uiState.value.account != null }
        viewModel.restorePurchases()
        waitFor { !viewModel.uiState.value.isRestoring && viewModel.uiState.value.errorKey != null }
        assertEquals("vip_restore_empty", viewModel.uiState.value.errorKey)
        FirebaseAuth.getInstance().signOut()
    }

    companion object {
        val stub = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }
}
