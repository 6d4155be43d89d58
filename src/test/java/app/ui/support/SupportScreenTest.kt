/*
 * Tests the support screen opened from the home menu, with a backend stub started once for the
 * class. A typed report must be posted and stored as a single error_reports row. The contact
 * buttons must follow the links in the served app config. The rig is closed after each test.
 */
package app.ui.support

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The support screen, opened from the home menu. */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)

    @After fun close() = rig.close()

    private fun openSupport() {
        rig.home()
        rig.menu(R.string.support_title)
        // The send button's label marks the screen as loaded.
        rig.waitFor { rig.shows(R.string.send_report) }
    }

    @Test
    fun aReportReachesTheBackend() {
        openSupport()
        val send = rig.text(R.string.send_report)
        // Nothing to send while the text is blank.
        compose.onNodeWithText(send).assertIsNotEnabled()
        // onNode expects exactly one match, so the screen must have a single editable field, the
        // report text.
        compose.onNode(hasSetTextAction()).performTextInput("The VPN drops every hour")
        compose.onNodeWithText(send).performScrollTo().performClick()
        rig.waitFor { rig.shows(R.string.report_sent) }
        // single() also proves the report was posted exactly once; the row keeps the code
        // user_report and the text unchanged.
        val report = backend.rows("error_reports").single()
        assertEquals("user_report", report["code"])
        assertEquals("The VPN drops every hour", report["message"])
    }

    @Test
    fun contactLinksComeFromTheAppConfig() {
        openSupport()
        val telegram = rig.text(R.string.support_telegram)
        rig.waitFor { rig.shows(telegram) }
        // The seeded config has no WhatsApp link, so its button is not drawn.
        assertFalse(rig.shows(R.string.support_whatsapp))
        compose.onNodeWithText(telegram).performScrollTo().performClick()
        // Robolectric records activities started from the application, so the tap must have
        // started a VIEW intent with the configured link.
        val opened = shadowOf(rig.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://t.me/support.example", opened.dataString)
    }
}
