/*
 * Drives the sign-in, registration, reset, Google sign-in and account deletion flows through the
 * real screens, with a BackendStub for profiles and Firebase Auth for accounts. Each test starts
 * signed out and checks both what the screens show and what the backend or Firebase then holds.
 * Forms reveal their rows on timed steps, so every wait advances Compose's clock. The registration
 * test also opens MainActivity from the mailed verification link.
 */
package app.auth2

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account jobs from the app's start: the account screen, sign-in, registration and reset, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class AuthScreensTest {
    /**
     * One BackendStub per class, started before the first test and closed after the last.
     */
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    /**
     * The rig owns the launched activity; close() ends it after each test.
     */
    private val rig = AppRig(compose)
    private val auth = FirebaseAuth.getInstance()

    /**
     * FirebaseAuth is a process-wide instance, so an account left signed in by one test would
     * carry into the next.
     */
    @Before fun signedOut() = auth.signOut()

    @After fun close() = rig.close()

    /**
     * Every account uses password secret-1; the uid is returned either way, and the account is
     * signed out unless signOut is false.
     */
    private fun account(email: String, signOut: Boolean = true) = runBlocking {
        auth.createUserWithEmailAndPassword(email, "secret-1").await().user!!.uid.also { if (signOut) auth.signOut() }
    }

    /** The rig's wait with Compose's clock running too: the forms reveal their rows on timed steps. */
    private fun waitFor(done: () -> Boolean) = rig.waitFor { compose.mainClock.advanceTimeBy(100); done() }

    /**
     * Input fields are found by their label text, which must be unique on screen.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Requiring a click action skips plain text nodes with the same words, such as a title
     * matching a button.
     */
    private fun press(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun press(id: Int) = press(rig.text(id))

    /** Home, then the account screen, then its sign-in button. */
    private fun openLogin() {
        // On the account screen, the sign-in button carries the common_email text.
        rig.home().menu(R.string.home_menu_account)
        press(R.string.common_email)
        waitFor { rig.shows(R.string.auth_login_title) }
    }

    @Test
    fun emailSignInShowsTheAccountAndSignOutEndsIt() {
        account("login@mail.example")
        openLogin()
        type("Email", "login@mail.example")
        type("Password", "secret-1")
        // The login form's submit button also shows common_email.
        press(R.string.common_email)
        // Signing in both reaches home and creates the user's profile row in the backend.
        waitFor { rig.shows(R.string.state_ready_to_connect) && backend.rows("profiles").any { it["email"] == "login@mail.example" } }

        rig.menu(R.string.home_menu_account)
        // A fresh account shows its e-mail and the FREE plan.
        waitFor { rig.shows("login@mail.example") && rig.shows("FREE") }
        press(R.string.account_sign_out)
        waitFor { rig.shows(R.string.account_signed_out) }
        assertNull(auth.currentUser)
    }

    @Test
    fun aWrongPasswordThenAResetMailLeavesOnlyTheResetMessage() {
        account("forgot@mail.example")
        openLogin()
        // Submitting the empty form shows the required-fields error before anything is sent.
        press(R.string.common_email)
        waitFor { rig.shows(R.string.auth_error_fields_required) }
        type("Email", "forgot@mail.example")
        // secret-2 differs from the account's secret-1, so sign-in is rejected.
        type("Password", "secret-2")
        press(R.string.common_email)
        waitFor { rig.shows(R.string.auth_error_invalid_credentials) }

        press(R.string.auth_forgot_password)
        waitFor { rig.shows(R.string.auth_forgot_password_title) }
        type("Email", "nobody@mail.example")
        press(R.string.auth_field_email)
        // An unknown address gets user-not-found and no mail.
        waitFor { rig.shows(R.string.auth_error_user_not_found) }
        compose.onNodeWithText("Email").performTextReplacement("forgot@mail.example")
        press(R.string.auth_field_email)
        // Back on sign-in, which shows the sent mail and no longer the earlier error.
        waitFor { rig.shows(R.string.auth_login_title) && rig.shows(R.string.auth_reset_email_sent) }
        assertFalse(rig.shows(R.string.auth_error_invalid_credentials))
        // A reset code was recorded for the real address, so the mail was sent.
        assertNotNull(auth.sentActionCode("forgot@mail.example"))
    }

    @Test
    fun googleSignInOpensThePickerAndSignsInWithItsAccount() {
        // With the Play services package installed, pressing the Google button launches the
        // sign-in picker.
        shadowOf(rig.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        openLogin()
        fun pick(result: Int, data: Intent?) {
            // The Google button is found by the text of R.string.servers_longpress_favorite_hint.
            press(R.string.servers_longpress_favorite_hint)
            var picker: Intent? = null
            // Waits until the activity has started the picker for a result, then checks it is
            // Google's sign-in action.
            waitFor { rig.scenario.onActivity { picker = shadowOf(it).nextStartedActivityForResult?.intent }; picker != null }
            assertEquals(GoogleSignIn.ACTION_SIGN_IN, picker!!.action)
            rig.scenario.onActivity { shadowOf(it).receiveResult(picker, result, data) }
        }
        // A cancelled picker leaves the user signed out and shows the Google failure message.
        pick(Activity.RESULT_CANCELED, null)
        waitFor { rig.shows(R.string.auth_error_google_failed) }
        // An OK result carrying EXTRA_EMAIL signs in as that account and creates its profile.
        pick(Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "g@mail.example"))
        waitFor { rig.shows(R.string.state_ready_to_connect) && backend.rows("profiles").any { it["email"] == "g@mail.example" } }
        assertEquals("g@mail.example", auth.currentUser?.email)
    }

    @Test
    fun registrationNeedsTheEmailedLinkWhichOpensTheApp() {
        rig.home().menu(R.string.home_menu_account)
        press(R.string.auth_sign_up)
        waitFor { rig.shows(R.string.auth_register_subtitle) }
        press(R.string.auth_register_title)
        waitFor { rig.shows(R.string.auth_error_fields_required) }
        type("Full name", "New User")
        type("Email", "fresh@mail.example")
        type("Password", "secret-12")
        type("Confirm password", "secret-13")
        press(R.string.auth_register_title)
        waitFor { rig.shows(R.string.auth_error_password_mismatch) }
        compose.onNodeWithText("Confirm password").performTextReplacement("secret-12")
        press(R.string.auth_register_title)
        waitFor { rig.shows(R.string.auth_verify_check) }
        press(R.string.auth_verify_check)
        // Checking before the link is used reports the address as not yet verified.
        waitFor { rig.shows(R.string.auth_error_email_not_verified) }

        // The mailed link names the action URL; the system hands it to MainActivity, which applies its code.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://auth-app.example/__/auth/action?mode=verifyEmail&oobCode=" +
            auth.sentActionCode("fresh@mail.example"))).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving the link through the package manager proves the manifest routes it to
        // MainActivity.
        val target = rig.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        // Launching MainActivity with the link lets its onCreate apply the oobCode; the wait ends
        // once Firebase reports the address verified.
        ActivityScenario.launch<MainActivity>(link.setClassName(rig.app, target.name)).use {
            waitFor { auth.currentUser!!.isEmailVerified }
        }
        press(R.string.auth_verify_check)
        waitFor { rig.shows(R.string.state_ready_to_connect) }
        // The full name typed at registration is stored as the profile's display_name.
        assertEquals("New User", backend.rows("profiles").single { it["email"] == "fresh@mail.example" }["display_name"])
        rig.menu(R.string.home_menu_account)
        waitFor { rig.shows("New User") }
    }

    @Test
    fun deletingTheAccountRemovesItAndSaysSo() {
        val uid = account("leaver@mail.example", signOut = false)
        backend.insert("profiles", mapOf("firebase_uid" to uid, "email" to "leaver@mail.example", "plan" to "free"))
        rig.home().menu(R.string.home_menu_account)
        waitFor { rig.shows("leaver@mail.example") }
        press(R.string.account_delete)
        waitFor { rig.shows(R.string.auth_account_deleted_success) }
        // Deletion removes the profile row and signs the user out.
        assertTrue(backend.rows("profiles").none { it["firebase_uid"] == uid })
        assertNull(auth.currentUser)
    }
}
