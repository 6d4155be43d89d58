/*
 * Stateless building blocks for settings lists: a clickable row with an icon and texts, an
 * accent-colored section heading, and the localized label for a theme mode. The object groups
 * them, so callers write SettingsItems.navigationRow and so on.
 */
package app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ThemeMode
import app.theme.AppColors
import com.fenrevio.app.R

object SettingsItems {
    /** A row with an icon, a title and a summary that opens something on click. */
    @Composable
    fun navigationRow(icon: ImageVector, title: String, summary: String, tint: Long = 16L, onClick: () -> Unit) {
        // clickable comes before padding, so the ripple and the touch area cover the padded row,
        // not just its content.
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // A tint of exactly 16L keeps the ambient content color; any other value is read as a
            // packed Compose color.
            Icon(icon, null, tint = if (tint == 16L) LocalContentColor.current else Color(tint.toULong()))
            Spacer(Modifier.width(16.dp))
            // weight(1f) lets the text column take the width left after the icon and the spacer.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(summary, color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    @Composable
    fun sectionTitle(text: String) {
        Text(text, Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp), color = AppColors.accentStart, fontWeight = FontWeight.SemiBold)
    }

    /**
     * The when below is an exhaustive expression, so a new ThemeMode entry fails to compile until
     * it gets a label here.
     */
    @Composable
    fun themeLabel(mode: ThemeMode): String = stringResource(
        when (mode) {
            ThemeMode.DARK -> R.string.theme_dark
            ThemeMode.LIGHT -> R.string.theme_light
            ThemeMode.SYSTEM -> R.string.theme_system
        }
    )
}
