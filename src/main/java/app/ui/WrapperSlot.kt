/*
 * Adapts content to a scoped slot lambda, choosing by kind. Kind 0 runs a composable as is, kind 1
 * wraps it in the app theme inside the scaffold padding, and any other kind shows content as bold
 * text.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.display.isDarkMode
import app.style.AppTheme
import app.theme.AppColors

class WrapperSlot(
    private val content: Any?,
    private val kind: Int,
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            // Content of an AnimatedVisibility block
            0 -> (content as @Composable () -> Unit)()
            // Scaffold body wrapped in the app theme
            1 -> {
                // Kind 1 requires the scope to be the PaddingValues that a scaffold passes; any
                // other scope throws a ClassCastException.
                val padding = scope as PaddingValues
                AppTheme {
                    Box(Modifier.padding(padding)) {
                        (content as @Composable () -> Unit)()
                    }
                }
            }
            // Text button label
            else -> Text(
                content as String,
                color = if (isDarkMode()) AppColors.ActionDark else AppColors.ActionLight,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
