/*
 * Wraps content in MaterialTheme with a colour scheme built from AppColors; dark is the default.
 */
package app.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

@Composable
fun AppTheme(dark: Boolean = true, content: @Composable () -> Unit) {
    // The dark scheme also sets background and surface. The light one sets only primary and
    // secondary, leaving other roles at the Material defaults.
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme(
            primary = AppColors.accentStart,
            onPrimary = Color.White,
            secondary = AppColors.accentEnd,
            background = AppColors.backgroundTop,
            surface = AppColors.backgroundBottom,
        ) else lightColorScheme(primary = AppColors.accentStart, secondary = AppColors.accentEndLight),
        content = content,
    )
}
