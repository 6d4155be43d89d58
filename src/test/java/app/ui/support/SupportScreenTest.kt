package app.ui.support

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.settings.ScreenRig
import backend.BackendStub
import com.fenrevio.app.R
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = ScreenRig(compose)

    @Test
    fun aReportReachesTheBackend() {
        rig.open { SupportScreen({}) }
        val send = rig.app.getString(R.string.send_report)
        rig.waitFor { rig.shows(send) }
        // Nothing to send while the text is blank.
        compose.onNodeWithText(send).assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("The VPN drops every hour")
        compose.onNodeWithText(send).performScrollTo().performClick()
        rig.waitFor { rig.shows(rig.app.getString(R.string.report_sent)) }
        val report = backend.rows("error_reports").single()
        assertEquals("user_report", report["code"])
        assertEquals("The VPN drops every hour", report["message"])
    }

    @Test
    fun contactLinksComeFromTheAppConfig() {
        val host = rig.open({ runBlocking { it.component.configRepositoryProvider.get().fetchConfig() } }) { SupportScreen({}) }
        val telegram = rig.app.getString(R.string.support_telegram)
        rig.waitFor { rig.shows(telegram) }
        // The seeded config has no WhatsApp link, so its button is not drawn.
        assertFalse(rig.shows(rig.app.getString(R.string.support_whatsapp)))
        compose.onNodeWithText(telegram).performScrollTo().performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://t.me/support.example", opened.dataString)
    }
}
