package app.auth2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.ui2.ForgotPasswordScreen
import app.ui2.LoginScreen
import app.ui2.RegisterScreen
import backend.BackendStub
import backend.NetGraph
import com.fenrevio.app.AppRig
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The account jobs through their screens, with the Firebase Auth and Google Sign-In stand-ins and the backend stub. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h1400dp")
class AuthScreensTest {
    companion object {
        lateinit var stub: BackendStub

        @JvmStatic @BeforeClass fun start() { stub = BackendStub() }

        @JvmStatic @AfterClass fun stop() = stub.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val auth = FirebaseAuth.getInstance()
    private val vm by lazy { AuthViewModel(NetGraph(app).authRepository) }

    @Before fun setUp() = auth.signOut()

    private var host: ActivityController<ComponentActivity>? = null

    /** Hosts [content] in an activity whose view-model store holds [vm], as the app's factory would give it. */
    private fun show(content: @Composable () -> Unit) {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { host = it }
        ViewModelProvider(controller.get(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = vm as T
        })[AuthViewModel::class.java]
        controller.get().setContent { content() }
        repeat(10) { idle() }
    }

    /** Ends the view model with its activity, so its account listener leaves the shared Firebase Auth stand-in. */
    @After fun tearDown() {
        host?.pause()?.stop()?.destroy()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.mainClock.advanceTimeBy(100)
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Runs the main looper and real time together until [done] holds (network calls run on other threads). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: ${vm.uiStateFlow.value}" }
            idle()
            Thread.sleep(10)
        }
    }

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()
    private fun text(id: Int) = app.getString(id)

    private fun account(email: String) = runBlocking {
        auth.createUserWithEmailAndPassword(email, "secret-1").await()
        auth.signOut()
    }

    @Test
    fun emailSignInSyncsTheProfileAndLeaves() {
        account("login@mail.example")
        var done = false
        show { LoginScreen({}, {}, { done = true }, {}, null, null, vm) }
        type("Email", "login@mail.example")
        type("Password", "secret-1")
        click(text(com.fenrevio.app.R.string.common_email))
        waitFor { done }
        assertTrue(stub.rows("profiles").any { it["email"] == "login@mail.example" })
    }

    @Test
    fun signInRejectsEmptyFieldsAndAWrongPassword() {
        account("wrong@mail.example")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        show { LoginScreen({}, {}, {}, {}, null, null, vm) }
        click(text(com.fenrevio.app.R.string.common_email))
        waitFor { shows("Please fill in all fields.") }
        type("Email", "wrong@mail.example")
        type("Password", "secret-2")
        click(text(com.fenrevio.app.R.string.common_email))
        waitFor { shows("Incorrect email or password.") }
        assertNull(vm.uiStateFlow.value.account)
        click("Continue with Google")
        waitFor { shows("Google sign-in is not configured.") }
    }

    @Test
    fun registrationChecksItsFieldsFirst() {
        show { RegisterScreen({}, {}, {}, vm) }
        click("Create account")
        waitFor { shows("Please fill in all fields.") }
        type("Full name", "New User")
        type("Email", "mismatch@mail.example")
        type("Password", "secret-12")
        type("Confirm password", "secret-13")
        click("Create account")
        waitFor { shows("Passwords do not match.") }
        assertEquals(RegisterStep.DETAILS, vm.uiStateFlow.value.registerStep)
    }

    @Test
    fun registrationSendsTheLinkAndCompletesOnceVerified() {
        var done = false
        show { RegisterScreen({}, { done = true }, {}, vm) }
        type("Full name", "New User")
        type("Email", "fresh@mail.example")
        type("Password", "secret-12")
        type("Confirm password", "secret-12")
        click("Create account")
        // Entering the verify step also runs the quiet check of a resumed screen.
        waitFor { shows("fresh@mail.example") && !vm.uiStateFlow.value.isLoading }
        click("I have verified my email")
        waitFor { shows("Please verify your email address first.") }
        runBlocking { auth.applyActionCode(auth.sentActionCode("fresh@mail.example")!!).await() }
        click("I have verified my email")
        waitFor { done }
        assertTrue(stub.rows("profiles").any { it["email"] == "fresh@mail.example" })
    }

    @Test
    fun passwordResetSendsACodeOrSaysWhoIsUnknown() {
        account("forgot@mail.example")
        var sent = false
        show { ForgotPasswordScreen({}, { sent = true }, vm) }
        type("Email", "nobody@mail.example")
        click(text(com.fenrevio.app.R.string.auth_field_email))
        waitFor { shows("No account found for this email.") }
        compose.onNodeWithText("Email").performTextReplacement("forgot@mail.example")
        click(text(com.fenrevio.app.R.string.auth_field_email))
        waitFor { sent }
        assertNotNull(auth.sentActionCode("forgot@mail.example"))
    }

    @Test
    fun googleSignInOpensThePickerAndSignsInWithItsAccount() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { host = it }.get()
        val launcher = activity.activityResultRegistry.register("google", ActivityResultContracts.StartActivityForResult()) {
            vm.onGoogleSignInResult(it)
        }
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("client").requestEmail().build()
        val signIn = SignInAction(GoogleSignIn.getClient(activity, options), true, vm, launcher)
        fun pick(result: Int, data: Intent?) {
            signIn()
            idle()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(GoogleSignIn.ACTION_SIGN_IN, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, result, data)
            idle()
        }
        pick(Activity.RESULT_CANCELED, null)
        assertEquals("auth_error_google_failed", vm.uiStateFlow.value.errorKey)
        pick(Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "g@mail.example"))
        waitFor { vm.uiStateFlow.value.successKey == "auth_sign_in_success" }
        assertEquals("g@mail.example", vm.uiStateFlow.value.account?.email)
    }

    @Test @Config(application = FastVpnApplication::class)
    fun accountScreenSignsOutThenDeletes() {
        account("me@mail.example")
        val rig = AppRig(compose)
        val repository = rig.home().component.authRepositoryProvider.get()
        runBlocking { repository.signInWithEmail("me@mail.example", "secret-1") }
        rig.menu(R.string.home_menu_account)
        rig.waitFor { rig.shows("me@mail.example") }
        click("Sign out")
        rig.waitFor { rig.shows(R.string.account_signed_out) }
        assertNull(auth.currentUser)

        runBlocking { repository.signInWithEmail("me@mail.example", "secret-1") }
        rig.waitFor { rig.shows("me@mail.example") }
        assertTrue(stub.rows("profiles").any { it["email"] == "me@mail.example" })
        click("Delete account")
        rig.waitFor { rig.shows(R.string.account_signed_out) }
        assertTrue(stub.rows("profiles").none { it["email"] == "me@mail.example" })
        assertNull(auth.currentUser)
        rig.close()
    }
}
