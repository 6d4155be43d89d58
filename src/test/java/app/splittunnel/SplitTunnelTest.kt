/*
 * Installs two launchable packages in Robolectric's package manager and seeds the store with split
 * tunnelling OFF and the mail app already chosen. It then goes from settings into the split-tunnel
 * screen and picks the browser. The test checks that the mode becomes EXCLUDE, that both apps are
 * saved, that a reconnect hint appears, and that the settings row counts two apps after going
 * back.
 */
package app.splittunnel

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.model.SplitTunnelMode
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The split-tunnel screen: a mode and an app chosen there are kept in the settings the tunnel reads. */
@RunWith(RobolectricTestRunner::class)
class SplitTunnelTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)

    @After fun close() = rig.close()

    /**
     * Registers a labelled package with an activity carrying a MAIN action and LAUNCHER category
     * filter, so the package matches a query for launchable apps.
     */
    private fun installLaunchable(packageName: String, label: String) {
        val pm = shadowOf(rig.app.packageManager)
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
        installLaunchable("com.example.mail", "Mail")
        val store = rig.component.settingsRepositoryProvider.get()
        fun saved() = runBlocking { store.settingsStateFlow.first() }
        // One app is saved at the start, so picking Browser moves the count from 1 to 2.
        runBlocking { store.updateSettings { copy(splitTunnelMode = SplitTunnelMode.OFF, splitTunnelApps = setOf("com.example.mail")) } }
        // Settings' split-tunnel row opens the screen.
        rig.home()
        rig.menu(R.string.settings_title)
        rig.waitFor { rig.shows(R.string.split_tunnel_off) }
        // The row is found by its OFF summary and scrolled into view before the tap.
        compose.onNodeWithText(rig.text(R.string.split_tunnel_off)).performScrollTo().performClick()
        // The already chosen app is counted only once the app list has loaded, which would otherwise put OFF back.
        val exclude = rig.text(R.string.split_tunnel_summary_exclude, 1)
        rig.waitFor { rig.shows(exclude) }

        rig.click(exclude)
        rig.waitFor { rig.shows("Browser") }
        // The switch is matched as a toggleable node beside the Browser label, not as the label
        // itself.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Browser"))).performClick()
        // Polls until both packages are stored. The mode read afterwards must be EXCLUDE, although
        // the store held OFF before.
        rig.waitFor { saved().splitTunnelApps.size == 2 }
        assertEquals(SplitTunnelMode.EXCLUDE to setOf("com.example.mail", "com.example.browser"), saved().splitTunnelMode to saved().splitTunnelApps)
        assertTrue(rig.shows(R.string.split_tunnel_reconnect_hint))
        // Back in settings, the row counts the chosen apps.
        rig.back()
        // Waits until Browser is gone, so the split-tunnel screen has closed before the row's
        // count of 2 is read.
        rig.waitFor { rig.shows(R.string.settings_section_connection) && !rig.shows("Browser") }
        assertTrue(rig.shows(rig.text(R.string.split_tunnel_summary_exclude, 2)))
    }
}
