package app.settings

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import devicehost.goOnline
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.style.AppTheme
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An activity that hands its view models the app component's factory, and hiltViewModel() its activity component, as MainActivity does. */
class HostActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    val component by lazy { ApplicationComponent(ApplicationContextModule(applicationContext)) }

    override val defaultViewModelProviderFactory get() = component.viewModelFactory()

    override fun generatedComponent(): Any = component.activityComponent()
}

/** Shows one screen in a HostActivity; [prepare] runs before the screen (and its view model) is made. */
class ScreenRig(private val compose: ComposeTestRule) {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out on: " + compose.onAllNodes(isRoot()).onFirst().printToString() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    fun open(prepare: (HostActivity) -> Unit = {}, content: @Composable () -> Unit): HostActivity {
        goOnline(app)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        prepare(activity)
        activity.setContent { AppTheme(content = content) }
        return activity
    }
}
