package app.subscription

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.Language
import backend.BackendStub
import com.android.billingclient.api.BillingClient
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import com.google.firebase.auth.FirebaseAuth
import devicehost.goOnline
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The VIP screen in the app's activity, its view model from the app component, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun openVip() {
        goOnline(app)
        ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent { VipScreen(Language.EN, {}) } }
    }

    @Test
    fun showsTheServedCatalogWithStorePricesAndVerifiesAPaidPurchase() {
        val auth = FirebaseAuth.getInstance()
        runBlocking { auth.createUserWithEmailAndPassword("vip-buyer@mail.example", "secret-1").await() }
        openVip()
        // The served catalog: the standard category's plans, priced by the store.
        waitFor { shows("VIP Yearly") && shows("$39.99") }
        assertTrue(shows("VIP Monthly") && shows("Family"))

        BillingClient.approveNextPurchase("tok-vip-screen")
        backend.markPaid("tok-vip-screen", "mimi_vip_yearly")
        compose.onNodeWithText(app.getString(R.string.vip_subscribe_for_price, "$39.99")).performClick()
        waitFor { shows(app.getString(R.string.vip_purchase_success)) }
        val repository = ApplicationComponent.of(app)!!.authRepositoryProvider.get()
        assertTrue(repository.isPremium())
        auth.signOut()
    }

    @Test
    fun anUnpaidPurchaseEndsCancelledAndLeavesTheAccountFree() {
        val auth = FirebaseAuth.getInstance()
        runBlocking { auth.createUserWithEmailAndPassword("vip-browser@mail.example", "secret-1").await() }
        openVip()
        waitFor { shows(app.getString(R.string.vip_subscribe_for_price, "$39.99")) }
        compose.onNodeWithText(app.getString(R.string.vip_subscribe_for_price, "$39.99")).performClick()
        waitFor { shows(app.getString(R.string.vip_billing_cancelled)) }
        assertFalse(ApplicationComponent.of(app)!!.authRepositoryProvider.get().isPremium())
        auth.signOut()
    }
}
