/*
 * Builds a text button whose click handler and label both follow one flag: when active it calls
 * onActiveClick and shows the notif_cancel string, otherwise onInactiveClick and the enable
 * string, always in the accent color.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.fenrevio.app.R
import app.theme.AccentColor

@Composable
fun ConditionalTextButton(isActive: Boolean, onActiveClick: () -> Unit, onInactiveClick: () -> Unit) {
    TextButton(onClick = if (isActive) onActiveClick else onInactiveClick) {
        ConditionalTextButtonContent(isActive)
    }
}

@Composable
fun RowScope.ConditionalTextButtonContent(isActive: Boolean) {
    Text(stringResource(if (isActive) R.string.notif_cancel else R.string.enable), color = AccentColor)
}
