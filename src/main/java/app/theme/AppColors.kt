package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's one set of colours; other files name it app.ui.theme or theme. */
object AppColors {
    val accentStart = Color(0xFF3D7BFF)
    val accentEnd = Color(0xFF7A5CFF)
    val warning = Color(0xFFFFB020)
    val backgroundTop = Color(0xFF0B1220)
    val backgroundBottom = Color(0xFF141E33)

    @Composable
    fun mutedTextColor(): Color = Color(0xFF9AA4B2)

    val success = Color(0xFF22C55E)
    val error = Color(0xFFEF4444)
}

val VipButtonTextColor = Color(0xFFFFFFFF)
