/*
 * Wraps the given content in GradientScreen with dark set to true and adds nothing else.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.components.GradientScreen

/** The home screen's frame: the app's dark background behind the home content. */
@Composable
fun RusticShell(content: @Composable () -> Unit) {
    GradientScreen(dark = true, content = content)
}
