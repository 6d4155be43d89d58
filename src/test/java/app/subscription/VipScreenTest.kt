/*
 * Runs the VIP purchase paths end to end: a signed-in user opens VIP from the home menu. Two stubs
 * decide the outcome: BillingClient's approveNextPurchase decides whether the store approves, and
 * the backend stub's markPaid decides whether the token is known as paid. A purchase makes the
 * account VIP only when both agree. If the backend does not know an approved token yet, the
 * purchase is reported invalid, and a later restore verifies it. The @After hook closes the
 * activity and then signs out, so each test launches afresh.
 */
package app.subscription

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import backend.BackendStub
import com.android.billingclient.api.BillingClient
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP job from the app's start (home menu, Go VIP) against the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class VipScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    private val auth = FirebaseAuth.getInstance()

    @After fun close() {
        rig.close()
        auth.signOut()
    }

    private fun press(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    /**
     * The subscribe button's label for the preselected yearly plan, formatted anew on every read.
     */
    private val subscribeYearly get() = rig.text(R.string.vip_subscribe_for_price, "$39.99")

    /** Signed in as [email], home, then Go VIP until the served catalog shows with the store's prices. */
    private fun openVip(email: String) {
        runBlocking { auth.createUserWithEmailAndPassword(email, "secret-1").await() }
        rig.home().menu(R.string.vip_title)
        rig.waitFor { rig.shows("VIP Monthly") && rig.shows(subscribeYearly) }
    }

    @Test
    fun aPaidPurchaseMakesTheAccountVipOnEveryScreen() {
        openVip("vip-buyer@mail.example")
        // Both stubs are set before the tap, so the store approves the next flow and the backend
        // verifies its token as a yearly purchase on the first try.
        BillingClient.approveNextPurchase("tok-vip-screen")
        backend.markPaid("tok-vip-screen", "mimi_vip_yearly")
        press(subscribeYearly)
        rig.waitFor { rig.shows(R.string.vip_purchase_success) && rig.shows(R.string.vip_active) }

        // VIP must carry over: the account screen shows VIP and no FREE, and settings shows its AI
        // and IP-leak entries.
        rig.back()
        rig.menu(R.string.home_menu_account)
        rig.waitFor { rig.shows("VIP") }
        assertFalse(rig.shows("FREE"))
        rig.back()
        rig.menu(R.string.settings_title)
        rig.waitFor { rig.shows(R.string.settings_ai_title) && rig.shows(R.string.settings_ip_leak_title) }
        // Beyond the screens, the auth repository itself must report the account as premium.
        assertTrue(rig.component.authRepositoryProvider.get().isPremium())
    }

    @Test
    fun aCancelledOrUnverifiedPurchaseSaysSoAndRestoreVerifiesItLater() {
        openVip("vip-later@mail.example")
        // The billing stand-in answers unpaid: the flow ends cancelled.
        press(subscribeYearly)
        rig.waitFor { rig.shows(R.string.vip_billing_cancelled) }
        // Paid in the store, but the backend does not know the token yet.
        BillingClient.approveNextPurchase("tok-vip-later")
        press(subscribeYearly)
        rig.waitFor { rig.shows(R.string.purchase_invalid) }
        // Once the backend knows the token as paid, restore verifies the earlier purchase and
        // turns VIP on without a new purchase.
        backend.markPaid("tok-vip-later", "mimi_vip_yearly")
        press(rig.text(R.string.vip_restore))
        rig.waitFor { rig.shows(R.string.vip_restore_success) && rig.shows(R.string.vip_active) }
    }

    @Test
    fun signedOutTheSubscribeButtonOpensSignIn() {
        // No account is created here, so the VIP screen offers sign-in instead of a price.
        auth.signOut()
        rig.home().menu(R.string.vip_title)
        rig.waitFor { rig.shows(R.string.vip_login_to_subscribe) }
        press(rig.text(R.string.vip_login_to_subscribe))
        rig.waitFor { rig.shows(R.string.auth_login_title) }
    }
}
