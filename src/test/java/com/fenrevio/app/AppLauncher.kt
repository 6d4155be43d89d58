package com.fenrevio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import com.fenrevio.app.presentation.MainActivity
import devicehost.goOnline
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command (README): runs the app under Robolectric against the backend stand-in,
 * prints what each screen shows and saves a screenshot of each to target/app-<screen>.png.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {
    companion object {
        // Started before the application, whose graph reads the stand-in's address when it is built.
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private fun texts(): List<String> = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
        generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }.toList()
    }

    private fun runFor(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10)
    }

    @Test
    fun start() {
        run {
            val app = ApplicationProvider.getApplicationContext<FastVpnApplication>()
            goOnline(app)
            val scenario = ActivityScenario.launch(MainActivity::class.java)
            runFor(200)
            println("splash: " + texts())
            shot(scenario, "splash")
            val name = app.getString(R.string.app_name)
            var waited = 0L
            while (compose.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() && waited < 20_000) { runFor(200); waited += 200 }
            println("home: " + texts().ifEmpty { listOf("(the home screen joins with its issue)") })
            shot(scenario, "home")
        }
    }

    private fun shot(scenario: ActivityScenario<MainActivity>, screen: String) = scenario.onActivity { activity ->
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/app-$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/app-$screen.png")
    }
}
