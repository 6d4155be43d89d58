/*
 * Covers the outcomes of the splash check at MainActivity's start, using a backend stub whose app
 * config and request failures the tests change. The stub and its appConfig are shared by every
 * test in the class, so each test that changes the config restores it in finally. The rig is
 * closed after every test.
 */
package com.fenrevio.app.presentation

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.work.WorkManager
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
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

/** The app's start through MainActivity: the splash check's outcomes against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val rig = AppRig(compose)

    @After fun close() = rig.close()

    @Test
    fun reachesHomeAndSchedulesTheSyncs() {
        rig.home()
        val work = WorkManager.getInstance(rig.app)
        // Reaching home must have enqueued exactly one unique work under each name.
        assertEquals(1, work.getWorkInfosForUniqueWork("server_sync").get().size)
        assertEquals(1, work.getWorkInfosForUniqueWork("config_sync").get().size)
    }

    @Test
    fun maintenanceStopsTheStart() {
        // With maintenance mode on, the start stops at the config's message.
        backend.appConfig["maintenanceMode"] = true
        backend.appConfig["maintenanceMessage"] = "Back at noon"
        try {
            rig.start()
            rig.waitFor { rig.shows("Back at noon") }
        } finally {
            backend.appConfig["maintenanceMode"] = false
        }
    }

    @Test
    fun anOutdatedVersionLinksToTheStore() {
        // A minimum of 2.0 is above the app's version, so the splash asks for an update.
        backend.appConfig["minAppVersion"] = "2.0"
        try {
            rig.start()
            rig.waitFor { rig.shows(R.string.open_play_store) }
            rig.click(rig.text(R.string.open_play_store))
            val opened = shadowOf(rig.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The store button must open a VIEW intent for the app's store page.
            assertEquals("https://play.google.com/store/apps/details?id=com.fenrevio.app", opened.dataString)
        } finally {
            backend.appConfig["minAppVersion"] = "1.0.0"
        }
    }

    @Test
    fun noServersOffersRetryThatThenReachesHome() {
        // Three queued 503s for the server list make the start's loading fail and offer retry; the
        // retry then gets the served list.
        repeat(3) { backend.failNext("v1/servers", 503, "down") }
        rig.start()
        rig.waitFor { rig.shows(R.string.splash_load_failed) }
        rig.click(rig.text(R.string.retry))
        rig.waitFor { !rig.shows(R.string.app_name) }
        // After the retry the server sync is scheduled as on a normal start.
        assertTrue(WorkManager.getInstance(rig.app).getWorkInfosForUniqueWork("server_sync").get().isNotEmpty())
    }
}
