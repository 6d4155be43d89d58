/*
 * Used by the UI tests to drive the real app through its own screens. app and component are read
 * from the application context on every access. scenario is set only by start, so back, close and
 * the launcher's screenshots need start or home to have run first. waitFor is the one
 * synchronisation point: it polls a condition while advancing the paused main looper, so work the
 * app posts there gets to run. close and settle leave the process-wide settings store free for the
 * next test.
 */
package com.fenrevio.app

import android.os.Looper
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.prefs.dataStore
import com.fenrevio.app.presentation.MainActivity
import devicehost.goOnline
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Test rig: starts the app as a user does (FastVpnApplication, then MainActivity through the splash check to home)
 * and walks its own navigation. The backend stand-in must be started before (one per test class).
 */
class AppRig(private val compose: ComposeTestRule) {
    val app: FastVpnApplication get() = ApplicationProvider.getApplicationContext()
    val component: ApplicationComponent get() = ApplicationComponent.of(app)
    lateinit var scenario: ActivityScenario<MainActivity>

    fun text(id: Int, vararg args: Any): String = app.getString(id, *args)

    /**
     * substring = true, so part of a longer text counts, and one or more matching nodes are
     * enough.
     */
    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun shows(id: Int) = shows(text(id))

    fun waitFor(done: () -> Boolean) {
        // The deadline is 20 s of real time; a condition that becomes true after 1.5 s of
        // looper-scheduled work takes about 15 rounds. On timeout, check fails with a dump of the
        // first root's semantics tree.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out on: " + compose.onAllNodes(isRoot()).onFirst().printToString() }
            // idleFor moves the paused main looper's clock 100 ms ahead and runs what falls due;
            // the short real sleep lets work on other threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Launches MainActivity and waits until the splash check shows. */
    fun start(): AppRig {
        goOnline(app)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { shows(R.string.app_name) }
        return this
    }

    /** Launches MainActivity and waits until the splash check has handed over to home. */
    fun home(): AppRig {
        start()
        // The app name must first be gone, so the ready-to-connect line is read on home and not
        // during the splash.
        waitFor { !shows(R.string.app_name) }
        waitFor { shows(R.string.state_ready_to_connect) }
        return this
    }

    /** Opens the home menu and taps the entry with [label]; waits until home has gone. */
    fun menu(label: Int) {
        compose.onNodeWithContentDescription(text(R.string.home_menu_open)).performClick()
        compose.onNodeWithText(text(label)).performClick()
        // Returns once home's ready-to-connect line is gone, meaning the chosen screen has
        // replaced home.
        waitFor { !shows(R.string.state_ready_to_connect) }
    }

    /** Runs a write to the app's stores off the main looper, which runs on meanwhile: the app's own writes may wait on it. */
    fun write(block: suspend () -> Unit) {
        // The write runs on IO rather than under runBlocking on this thread, because waitFor must
        // keep idling the main looper while it runs.
        val job = CoroutineScope(Dispatchers.IO).launch { block() }
        waitFor { job.isCompleted }
    }

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Needs scenario, so start or home must have run first.
     */
    fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** Ends the activity, so its composition leaves the Compose idling of later tests. */
    fun close() {
        scenario.close()
        // settle runs after the activity ends, so writes it began still finish on the looper this
        // test drives.
        settle()
    }

    /**
     * Lets the settings store (one per process) finish what the app began writing on this main looper, which later
     * tests no longer run: a write left waiting on it would hold the store for good.
     */
    fun settle() = waitFor { runBlocking { withTimeoutOrNull(50) { app.dataStore.edit { } } } != null }
}
