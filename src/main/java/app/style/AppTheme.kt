package app.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import app.theme.AppColors

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = AppColors.accentStart,
            secondary = AppColors.accentEnd,
            background = AppColors.backgroundTop,
            surface = AppColors.backgroundBottom,
        ),
        content = content,
    )
}
