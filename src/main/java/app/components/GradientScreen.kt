/*
 * Fills the screen with a dark vertical gradient or white and centres the content, wrapping it in
 * AppTheme and a content colour chosen by the same dark flag, so background, theme and text colour
 * always agree.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.style.AppTheme
import app.theme.AppColors
import app.ui4.isDarkTheme

/**
 * A full-screen background, a dark gradient or plain white (by default the theme's), with the content centred in a
 * readable colour and under the theme of its page, so what is drawn on it takes colours that read there.
 */
@Composable
fun GradientScreen(modifier: Modifier? = null, dark: Boolean = isDarkTheme(), content: @Composable () -> Unit) {
    // The light branch is a gradient of two identical whites, which paints as a plain white fill.
    val brush = if (dark) Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom))
    else Brush.verticalGradient(listOf(Color.White, Color.White))
    // A null modifier falls back to an empty Modifier, and fillMaxSize is applied after whatever
    // the caller passed.
    Box((modifier ?: Modifier).fillMaxSize().background(brush), contentAlignment = Alignment.Center) {
        AppTheme(dark) { CompositionLocalProvider(LocalContentColor provides if (dark) Color.White else Color.Black, content = content) }
    }
}
