package app.alretia

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.model.AlreTiaMode
import app.prefs.SettingsRepository
import app.ui.main.StatsDetails
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.R
import com.fenrevio.app.presentation.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The split-tunnel screen: a mode and an app chosen there are kept in the settings the tunnel reads. */
@RunWith(RobolectricTestRunner::class)
class SplitTunnelTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private var scenario: ActivityScenario<MainActivity>? = null

    /** Ends the activity even when the test fails, so its composition leaves the Compose idling of later tests. */
    @After fun closeActivity() { scenario?.close() }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun installLaunchable(packageName: String, label: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        val activity = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun aModeAndAnAppChosenOnTheScreenAreSaved() {
        installLaunchable("com.example.browser", "Browser")
        // The settings store outlives a test in this process: start from no choice.
        runBlocking { SettingsRepository(app).updateSettings { copy(alreTiaMode = AlreTiaMode.OFF, alreTiaApps = emptySet()) } }
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent { StatsDetails({}, null) } }
        waitFor { shows(app.getString(R.string.split_tunnel_title)) }

        compose.onNodeWithText(app.getString(R.string.split_tunnel_summary_exclude, 0)).performClick()
        waitFor { shows("Browser") }
        compose.onNode(isToggleable()).performClick()
        fun saved() = runBlocking { SettingsRepository(app).settingsStateFlow.first() }
        waitFor { saved().alreTiaApps.isNotEmpty() }
        assertEquals(AlreTiaMode.EXCLUDE to setOf("com.example.browser"), saved().alreTiaMode to saved().alreTiaApps)
        assertEquals(true, shows(app.getString(R.string.split_tunnel_reconnect_hint)))
    }
}
