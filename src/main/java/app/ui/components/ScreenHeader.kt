/*
 * Lays out a full-width title bar: an optional back button, a title that takes the remaining
 * width, and the caller's actions at the end.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A screen's title row: a back button when onBack is given, the title, then the actions. */
@Composable
fun ScreenHeader(title: String, modifier: Modifier? = null, onBack: (() -> Unit)? = null, actions: @Composable RowScope.() -> Unit = {}) {
    // A null modifier becomes the plain Modifier. Full width and 8 dp padding are appended after
    // whatever the caller passed.
    Row((modifier ?: Modifier).fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            // The icon has no content description.
            IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
        }
        // weight(1f) lets the title take all remaining width, which pushes the actions to the end
        // edge.
        Text(title, Modifier.weight(1f).padding(horizontal = 8.dp), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        actions()
    }
}
