package com.fenrevio.app.presentation

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import devicehost.goOnline
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's start through MainActivity: the splash check's outcomes against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FastVpnApplication>()

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Runs the main looper's clock and real time together until [done] holds (network calls run on other threads). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun start(): ActivityScenario<MainActivity> {
        goOnline(app)
        return ActivityScenario.launch(MainActivity::class.java).also { waitFor { shows(app.getString(com.fenrevio.app.R.string.app_name)) } }
    }

    @Test
    fun reachesHomeAndSchedulesTheSyncs() {
        start()
        waitFor { !shows(app.getString(com.fenrevio.app.R.string.app_name)) }
        val work = WorkManager.getInstance(app)
        assertEquals(1, work.getWorkInfosForUniqueWork("server_sync").get().size)
        assertEquals(1, work.getWorkInfosForUniqueWork("config_sync").get().size)
    }

    @Test
    fun maintenanceStopsTheStart() {
        backend.appConfig["maintenanceMode"] = true
        backend.appConfig["maintenanceMessage"] = "Back at noon"
        try {
            start()
            waitFor { shows("Back at noon") }
        } finally {
            backend.appConfig["maintenanceMode"] = false
        }
    }

    @Test
    fun anOutdatedVersionLinksToTheStore() {
        backend.appConfig["minAppVersion"] = "2.0"
        try {
            start()
            waitFor { shows(app.getString(com.fenrevio.app.R.string.open_play_store)) }
            compose.onNodeWithText(app.getString(com.fenrevio.app.R.string.open_play_store)).performClick()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.fenrevio.app", opened.dataString)
        } finally {
            backend.appConfig["minAppVersion"] = "1.0.0"
        }
    }

    @Test
    fun noServersOffersRetryThatThenReachesHome() {
        repeat(3) { backend.failNext("v1/servers", 503, "down") }
        start()
        waitFor { shows(app.getString(com.fenrevio.app.R.string.splash_load_failed)) }
        compose.onNodeWithText(app.getString(com.fenrevio.app.R.string.retry)).performClick()
        waitFor { !shows(app.getString(com.fenrevio.app.R.string.app_name)) }
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("server_sync").get().isNotEmpty())
    }
}
