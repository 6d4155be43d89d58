/*
 * Starts the app in a Robolectric test, with native graphics on a fixed phone-sized screen. It
 * prints the texts of the splash and home screens and saves a PNG of each. texts() walks the
 * unmerged semantics tree level by level and collects every node's text, and shot() draws the
 * activity's decor view into a bitmap. The test captures home only after the splash's app name is
 * gone and the ready-to-connect line shows.
 */
package com.fenrevio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import backend.BackendStub
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    private val rig = AppRig(compose)

    /**
     * generateSequence yields the root, then all its children, then theirs, and stops at the first
     * empty level; a node with several text parts joins them with commas.
     */
    private fun texts(): List<String> = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
        generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }.toList()
    }

    @Test
    fun start() {
        rig.start()
        println("splash: " + texts())
        shot("splash")
        // These are the same two waits AppRig.home uses to decide that home is reached.
        rig.waitFor { !rig.shows(R.string.app_name) }
        rig.waitFor { rig.shows(R.string.state_ready_to_connect) }
        println("home: " + texts())
        shot("home")
        rig.close()
    }

    private fun shot(screen: String) = rig.scenario.onActivity { activity ->
        val view = activity.window.decorView
        // The bitmap takes the view's laid-out size, and native graphics mode makes the draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect; File.outputStream fails if the
        // target directory does not exist.
        File("target/app-$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/app-$screen.png")
    }
}
