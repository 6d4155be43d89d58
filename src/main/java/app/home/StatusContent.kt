/*
 * Compose pieces for the home screen. One is a row that pairs a power toggle with a title and a
 * hint. The other is a stats row with download, upload and session-duration columns. Both keep no
 * state of their own: values and callbacks come from the caller.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.PowerToggle
import app.theme.PrimaryAccent
import app.theme.SecondaryAccent
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.fenrevio.app.R

@Composable
internal fun ConnectionToggleRow(
    modifier: Modifier,
    isActive: Boolean,
    onToggle: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    // SpaceEvenly spaces the toggle and the text column; the column's weight lets it take the
    // remaining width, and End alignment pins the text to the trailing edge.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A tap goes to onToggle and a long press to onSecondaryClick.
        PowerToggle(true, isActive, onToggle, onLongClick = onSecondaryClick, size = 64)
        Column(
            modifier = Modifier.weight(1f).padding(start = 10.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = stringResource(R.string.connection_toggle_title),
                color = PrimaryAccent,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.connection_toggle_hint),
                modifier = Modifier.padding(top = 2.dp),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The three columns share the width equally through weight 1f each, with dividers between them.
 */
@Composable
internal fun StatusContent(
    primaryValue: String,
    secondaryValue: String,
    isConnected: Boolean,
    connectedAtMillis: Long?,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TrendStat(stringResource(R.string.download), primaryValue, PrimaryAccent, true, Modifier.weight(1f))
        Divider()
        TrendStat(stringResource(R.string.upload), secondaryValue, SecondaryAccent, false, Modifier.weight(1f))
        Divider()
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.duration),
                color = secondaryTextColor(),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            // The live timer is used only while connected; connectedAtMillis is passed on even
            // when it is null. Otherwise a fixed zero time is shown.
            if (isConnected) {
                ElapsedTime(connectedAtMillis)
            } else {
                // Placeholder shown while no session is running.
                Text(
                    text = withLtrMark("00:00:00"),
                    color = primaryTextColor(),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
