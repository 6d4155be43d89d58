package app.settings

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.model.AlreTiaMode
import app.model.Language
import app.prefs.SettingsRepository
import com.fenrevio.app.R
import com.fenrevio.app.service.vpn.BootReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val rig = ScreenRig(compose)
    private val settings get() = runBlocking { SettingsRepository(rig.app).settingsStateFlow.first() }

    @Test
    fun autoConnectIsSavedAndArmsTheBootReceiver() {
        runBlocking { SettingsRepository(rig.app).updateSettings { copy(autoConnect = false) } }
        rig.open { SettingsHost(false) }
        val autoConnect = rig.app.getString(R.string.auto_connect)
        rig.waitFor { rig.shows(autoConnect) }
        compose.onNodeWithText(autoConnect).performScrollTo().performClick()
        rig.waitFor { settings.autoConnect }
        val receiver = ComponentName(rig.app, BootReceiver::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, rig.app.packageManager.getComponentEnabledSetting(receiver))
        // The security rows are the premium card's: a free user does not see them.
        assertFalse(rig.shows(rig.app.getString(R.string.settings_ai_title)))
    }

    @Test
    fun splitTunnelRowCountsTheAppsAndOpensItsRoute() {
        runBlocking { SettingsRepository(rig.app).updateSettings { copy(alreTiaMode = AlreTiaMode.INCLUDE, alreTiaApps = setOf("a.b", "c.d", "e.f")) } }
        rig.open {
            val nav = rememberNavController()
            NavHost(nav, "settings") {
                composable("settings") { SettingsHost(false, nav) }
                composable("split_tunnel") { Text("split tunnel screen") }
            }
        }
        val summary = rig.app.getString(R.string.split_tunnel_summary_include, 3)
        rig.waitFor { rig.shows(summary) }
        compose.onNodeWithText(summary).performScrollTo().performClick()
        rig.waitFor { rig.shows("split tunnel screen") }
    }

    @Test
    fun aPickedLanguageIsSaved() {
        runBlocking { SettingsRepository(rig.app).updateSettings { copy(language = Language.EN) } }
        rig.open { SettingsHost(true) }
        val language = rig.app.getString(R.string.settings_language)
        rig.waitFor { rig.shows(language) }
        compose.onNodeWithText(language).performScrollTo().performClick()
        rig.waitFor { rig.shows("Pashto") }
        compose.onNode(hasSetTextAction()).performTextInput("pasht")
        rig.waitFor { !rig.shows("Persian") }
        compose.onNodeWithText("Pashto").performClick()
        rig.waitFor { settings.language == Language.PS }
    }
}
