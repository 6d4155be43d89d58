/*
 * Renders one of two composable bodies, chosen by an integer kind, from untyped content and data
 * that each branch casts to the type it needs. Kind 0 draws an optional icon, an 8 dp gap and a
 * text label. Any other kind draws a padded column with a formatted score, read from mutable
 * state, above a service name. The scope argument is never read.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenrevio.app.R
import app.model.ScoreInfo
import app.model.ServiceInfo
import app.theme.AppColors

class ContentSlot(
    private val kind: Int,
    private val content: Any?,
    private val data: Any?,
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            // Outlined button label with an optional leading icon
            0 -> {
                // A null icon skips both the icon and its spacer, so the label starts flush at the
                // left.
                val icon = content as (@Composable () -> Unit)?
                if (icon != null) {
                    icon()
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    data as String,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Medium,
                    color = AppColors.textPrimary()
                )
            }
            // Card body with the score line and the service name
            else -> {
                // Reading info.value during composition subscribes this body, so assigning a new
                // ScoreInfo recomposes the score line.
                val info = data as MutableState<ScoreInfo>
                Column(Modifier.padding(16.dp)) {
                    Text(
                        stringResource(R.string.score_format, info.value.score)
                    )
                    Text(
                        (content as ServiceInfo).displayName(),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
