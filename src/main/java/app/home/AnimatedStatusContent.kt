/*
 * Supplies two composable lambdas that AnimatedContent can use to draw a status value and a status
 * label. Both render titleMedium text. The value lambda shows the animated string in bold. The
 * label lambda turns a key into localized text and a color.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.Disconnect
import app.theme.Neutral
import app.theme.Smart
import app.theme.TextColor
import com.fenrevio.app.R

internal object AnimatedStatusContent {
    /**
     * Passes the string through withLtrMark before display, and takes its color from TextColor().
     */
    val valueContent: @Composable AnimatedContentScope.(String) -> Unit = { animatedValue ->
        Text(
            text = withLtrMark(animatedValue),
            color = TextColor(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * The two when blocks must list the same keys. Any key other than "smart" or "disconnect"
     * falls back to the not-connected text with the Neutral color.
     */
    val labelContent: @Composable AnimatedContentScope.(String) -> Unit = { label ->
        val text =
            when (label) {
                "smart" -> stringResource(id = R.string.label_best_server)
                "disconnect" -> stringResource(id = R.string.disconnect)
                else -> stringResource(id = R.string.label_not_connected)
            }
        val color =
            when (label) {
                "smart" -> Smart
                "disconnect" -> Disconnect
                else -> Neutral
            }
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
