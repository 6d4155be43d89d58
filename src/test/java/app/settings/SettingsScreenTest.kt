/*
 * Opens settings through the home menu in the full app and checks auto-connect, layout direction
 * after a language change, the about panel, and text contrast. openSettings writes a settings
 * change straight to the store before home starts, so each test picks its starting state. Every
 * test ends by closing the rig. The contrast checks draw the activity's decor view into a bitmap
 * and compare a text's style colour with the pixel just to its left.
 */
package app.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import app.model.Language
import app.model.ThemeMode
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import com.fenrevio.app.service.vpn.BootReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The settings screen, opened from the home menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)
    private val store get() = rig.component.settingsRepositoryProvider.get()
    /**
     * A blocking getter, so each waitFor poll sees the latest write.
     */
    private val settings get() = runBlocking { store.settingsStateFlow.first() }

    @After fun close() = rig.close()

    private fun openSettings(change: app.model.UserSettings.() -> app.model.UserSettings = { this }) {
        // Applied before rig.home, so the first screen already reflects the change.
        runBlocking { store.updateSettings(change) }
        rig.home()
        rig.menu(R.string.settings_title)
        rig.waitFor { rig.shows(R.string.settings_section_connection) }
    }

    /**
     * Scrolls first, so rows further down the list are brought into view before the click.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun autoConnectIsSavedAndArmsTheBootReceiver() {
        openSettings { copy(autoConnect = false) }
        tap(rig.text(R.string.auto_connect))
        rig.waitFor { settings.autoConnect }
        val receiver = ComponentName(rig.app, BootReceiver::class.java)
        // Turning auto-connect on must also set the boot receiver's component to enabled in the
        // package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, rig.app.packageManager.getComponentEnabledSetting(receiver))
        // The security rows are the premium card's: a free user does not see them.
        assertFalse(rig.shows(R.string.settings_ai_title))
    }

    /**
     * Reads the decor view's layout direction inside onActivity. The value stays -1 if that block
     * never ran.
     */
    private fun direction(): Int {
        var direction = -1
        rig.scenario.onActivity { direction = it.window.decorView.layoutDirection }
        return direction
    }

    private fun pickLanguage(query: String, name: String) {
        tap(rig.text(R.string.settings_language))
        // Pashto being visible shows that the full list is open. After the query is typed, Pashto
        // disappearing shows that the filtered list is in place before the tap.
        rig.waitFor { rig.shows("Pashto") }
        compose.onNode(hasSetTextAction()).performTextInput(query)
        rig.waitFor { !rig.shows("Pashto") }
        compose.onNodeWithText(name).performClick()
    }

    @Test
    fun aPickedLanguageTurnsTheScreensRightToLeftAndBack() {
        openSettings { copy(language = Language.EN) }
        pickLanguage("pers", "Persian")
        rig.waitFor { direction() == View.LAYOUT_DIRECTION_RTL }
        // It holds after a restart, and English turns the screens back.
        rig.close()
        rig.home()
        // The direction is read right after home without waiting, so the saved language must
        // already apply when the activity starts.
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction())
        rig.menu(R.string.settings_title)
        rig.waitFor { rig.shows(R.string.settings_section_connection) }
        pickLanguage("engl", "English")
        rig.waitFor { direction() == View.LAYOUT_DIRECTION_LTR }
    }

    @Test
    fun aboutShowsThePanelAndRatesTheAppInTheStore() {
        openSettings()
        tap(rig.text(R.string.about_title))
        rig.waitFor { rig.shows(rig.text(R.string.about_version) + ": 1.0.0") }
        rig.click(rig.text(R.string.about_rate_app))
        // The rate tap must start a VIEW intent for the app's store page. Robolectric records the
        // intent instead of launching anything.
        val opened = shadowOf(rig.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.fenrevio.app", opened.dataString)
    }

    /** The colour of [text] and the colour drawn just before it, which it lies on. */
    private fun colours(text: String): Pair<Color, Color> {
        // Uses the unmerged tree, so the text node itself supplies the bounds and the layout
        // action rather than a merged parent.
        val node = compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode()
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's current text layout, whose input style holds
        // the colour the text was given.
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        var behind = Color.Unspecified
        rig.scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Samples 2 px left of the text's left edge at its vertical centre, a point that must
            // lie on the surface behind the text.
            behind = Color(bitmap.getPixel(node.boundsInWindow.left.toInt() - 2, node.boundsInWindow.center.y.toInt()))
        }
        return layouts.single().layoutInput.style.color to behind
    }

    /**
     * Native graphics mode makes view.draw produce the real pixels that colours samples.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textsStayReadableOnTheirBackgrounds() {
        openSettings { copy(themeMode = ThemeMode.LIGHT) }
        val (title, page) = colours(rig.text(R.string.settings_title))
        val (darker, lighter) = listOf(title.luminance(), page.luminance()).sorted()
        // This is the WCAG contrast ratio: (lighter + 0.05) / (darker + 0.05) must exceed 4.5.
        // Sorting puts the darker luminance first. For example, black on white gives 1.05 / 0.05 =
        // 21.
        assertTrue((lighter + 0.05f) / (darker + 0.05f) > 4.5f)
        // In the dark theme the labels on the accent-blue buttons are light, as on the app's own accent buttons.
        rig.write { store.updateSettings { copy(themeMode = ThemeMode.DARK) } }
        rig.back()
        rig.waitFor { rig.shows(R.string.state_ready_to_connect) }
        for ((entry, label) in listOf(R.string.vip_title to R.string.vip_login_to_subscribe, R.string.home_tab_rewards to R.string.rewards_watch_ad)) {
            rig.menu(entry)
            rig.waitFor { rig.shows(label) }
            val (text, button) = colours(rig.text(label))
            assertTrue(text.luminance() > button.luminance())
            rig.back()
            rig.waitFor { rig.shows(R.string.state_ready_to_connect) }
        }
    }
}
