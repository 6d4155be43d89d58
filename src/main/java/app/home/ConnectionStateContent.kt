/*
 * Renders the centered status area of the home screen for the current connection state. A single
 * when chain picks one layout: a green connected headline with a check icon and a hint, an error
 * line built from the state's message, a two-line kill-switch notice, or one secondary-colored
 * status line. The order of the branches matters. The connected branch also needs showIcon, so a
 * ConnectedState with showIcon false falls through to the last branch and shows the
 * ready-to-connect text. isHighlighted only changes the text style of that last branch.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenrevio.app.R
import app.model.ConnectionState
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import app.theme.ErrorColor
import app.theme.SuccessColor
import app.theme.secondaryTextColor

@Composable
fun AnimatedContentScope.ConnectionStateContent(
    state: ConnectionState,
    showIcon: Boolean,
    isHighlighted: Boolean
) {
    // The full-width box with centered alignment keeps each branch's content horizontally centered
    // whatever its own width.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Branches are tested top to bottom. The ErrorState and KillSwitchState branches ignore
        // showIcon, so they render the same whether or not the icon is enabled.
        when {
            showIcon && state is ConnectedState -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.state_connected),
                            color = SuccessColor,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        // Leaves an 8 dp gap between the connected headline and the check icon.
                        Spacer(Modifier.width(8.dp))
                        // The icon has a null content description because the headline beside it
                        // already states the connected status.
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = SuccessColor
                        )
                    }
                    Text(
                        text = stringResource(R.string.home_state_connected_hint),
                        color = secondaryTextColor(),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // The state's message is passed as the format argument of the error string resource.
            state is ErrorState -> {
                Text(
                    stringResource(R.string.error_with_argument, state.message),
                    color = ErrorColor,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            state is KillSwitchState -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        stringResource(R.string.home_kill_switch_engaged),
                        color = ErrorColor,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The 4 dp top padding separates the secondary description from the
                    // kill-switch heading above it.
                    Text(
                        stringResource(R.string.home_kill_switch_desc),
                        modifier = Modifier.padding(top = 4.dp),
                        color = secondaryTextColor(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            else -> {
                // Only ConnectingState and ReconnectingState get their own strings here. Every
                // other state that reaches this branch, including ConnectedState when showIcon is
                // false, shows the ready-to-connect text.
                Text(
                    text = when (state) {
                        is ConnectingState -> stringResource(R.string.state_connecting)
                        is ReconnectingState -> stringResource(R.string.state_disconnected)
                        else -> stringResource(R.string.state_ready_to_connect)
                    },
                    color = secondaryTextColor(),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = if (isHighlighted) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
