/*
 * Lays out a 96 dp circle image next to a column that shows the score as "score/100" in bold
 * accent text, with a secondary-colored label below it.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenrevio.app.R
import app.theme.AppColors

/**
 * The score is printed as given without clamping, so 120 shows as "120/100".
 */
class ScoreCard(
    private val score: Int,
    private val label: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.spacedBy(16.dp),
            Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.circle),
                null,
                Modifier.size(96.dp),
                contentScale = ContentScale.Crop
            )
            Column(
                Modifier.weight(1f),
                Arrangement.Top,
                Alignment.Start
            ) {
                Text(
                    "$score/100",
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    color = AppColors.Accent
                )
                Text(
                    label,
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppColors.textSecondary()
                )
            }
        }
    }
}
