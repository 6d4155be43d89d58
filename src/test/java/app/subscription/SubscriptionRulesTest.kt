/*
 * Checks the VIP screen's rules against a backend stub that is started once for the whole class.
 * The rules are: the featured plan is preselected, picking a category narrows the plan list,
 * restoring with nothing bought says so, and a failing catalog request yields the built-in
 * catalog. Each UI test signs up an account through FirebaseAuth, opens VIP from the home menu
 * through AppRig and waits for the served catalog. The @After hook signs out. The UI tests close
 * the rig themselves, and the catalog test calls the repository directly without launching any
 * activity.
 */
package app.subscription

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.model.Language
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP screen's rules: its preselection and categories, an empty restore, and the built-in catalog. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionRulesTest {
    /**
     * One backend stub serves every test in the class and is created before any test runs.
     */
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    private val auth = FirebaseAuth.getInstance()

    @After fun close() = auth.signOut()

    private fun press(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun openVip(email: String) {
        runBlocking { auth.createUserWithEmailAndPassword(email, "secret-1").await() }
        rig.home().menu(R.string.vip_title)
        // The page counts as loaded only when both a plan name and the formatted subscribe price
        // show.
        rig.waitFor { rig.shows("VIP Monthly") && rig.shows(rig.text(R.string.vip_subscribe_for_price, "$39.99")) }
    }

    @Test
    fun theFeaturedPlanIsPreselectedAndAnotherCategoryShowsOnlyItsPlans() {
        // The subscribe button names the featured yearly plan's store price.
        openVip("vip-browser@mail.example")
        // performScrollTo brings the Family chip into view before the click.
        compose.onNode(hasText("Family") and hasClickAction()).performScrollTo().performClick()
        rig.waitFor { rig.shows("VIP+ Family Yearly") && rig.shows(rig.text(R.string.vip_subscribe_for_price, "$59.99")) }
        // The monthly plan of the first category must be gone, not just the Family plan added.
        assertFalse(rig.shows("VIP Monthly"))
        rig.close()
    }

    @Test
    fun restoringWithNothingBoughtSaysSo() {
        openVip("vip-restore@mail.example")
        press(rig.text(R.string.vip_restore))
        rig.waitFor { rig.shows(R.string.vip_restore_empty) }
        rig.close()
    }

    @Test
    fun anUnreachableCatalogFallsBackToTheBuiltInOne() = runBlocking {
        // failNext makes the next request on this path answer 503, so loadCatalog cannot reach the
        // served catalog.
        backend.failNext("rest/v1/subscription_categories", 503, "down")
        val catalog = rig.component.subscriptionRepositoryProvider.get().loadCatalog(Language.EN)
        assertEquals("fallback-standard", catalog.categories.first().id)
    }
}
