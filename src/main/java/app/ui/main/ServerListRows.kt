/*
 * Draws the two kinds of entries in the servers list inside the same rounded card. The card gets
 * an accent border when it holds the current or selected server. A lone server is a single
 * ServerRow whose tap goes to onTap when unlocked and to onLockedTap otherwise. A country group
 * shows a header with flag, name and server count that calls onGroupTap; the caller holds
 * isExpanded and flips it. Expanded, each server asks the ServerSelectionContext whether it is
 * unlocked. It is tinted when its id matches selectedServerId and shows the testing spinner while
 * its id is in pingingServerIds.
 */
package app.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ServerCountryGroup
import app.model.ServerSelectionContext
import app.model.VpnServer
import app.theme.AccentColor
import app.theme.AppColors
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import app.ui2.countryFlagEmoji

/** The rows of the servers list: a lone server, or a country's group that opens into its servers. */
object ServerListRows {
    @Composable
    fun SingleServerItem(
        server: VpnServer,
        isCurrentServer: Boolean,
        isPinging: Boolean,
        isUnlocked: Boolean,
        onTap: () -> Unit,
        onLockedTap: () -> Unit,
    ) {
        ServerCard(isCurrentServer) {
            // The handler is chosen here, so ServerRow never sees both. The badge gets no click of
            // its own. The colour comes from server.ping, which matches the dot ServerRow draws.
            ServerRow(if (isUnlocked) onTap else onLockedTap, server, null, isPinging, latencyColor(server.ping), isUnlocked)
        }
    }

    @Composable
    fun ServerListSection(
        group: ServerCountryGroup,
        isExpanded: Boolean,
        hasSelectedServer: Boolean,
        selectedServerId: String?,
        pingingServerIds: Set<String>,
        context: ServerSelectionContext,
        onGroupTap: () -> Unit,
        onSelect: (VpnServer) -> Unit,
        onLockedTap: (VpnServer, Boolean) -> Unit,
    ) {
        // The border follows hasSelectedServer, not isExpanded, so a collapsed group still marks
        // that it holds the selection.
        ServerCard(hasSelectedServer) {
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onGroupTap).padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(countryFlagEmoji(group.countryCode), style = MaterialTheme.typography.headlineMedium)
                Column(Modifier.weight(1f).padding(start = 12.dp)) {
                    Text(group.countryName, color = primaryTextColor(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    // Only the number of servers is shown, with no label.
                    Text("${group.servers.size}", color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
                }
                Icon(if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null, tint = secondaryTextColor())
            }
            if (isExpanded) {
                for (server in group.servers) {
                    // Unlock state is asked for each server on every composition, so a change in
                    // the context shows on the next recomposition.
                    val open = context.isUnlocked(server)
                    // The selected server gets a 12 % accent fill with 14 dp corners; other rows
                    // get no background.
                    Box(if (server.id == selectedServerId) Modifier.background(AccentColor.copy(alpha = 0.12f), RoundedCornerShape(14.dp)) else Modifier) {
                        // A locked server's tap goes to onLockedTap with false as the second
                        // argument. An unlocked one calls onSelect. The badge is never separately
                        // clickable here.
                        ServerRow(
                            { if (open) onSelect(server) else onLockedTap(server, false) },
                            server, null, server.id in pingingServerIds, latencyColor(server.ping), open,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun ServerCard(highlighted: Boolean, content: @Composable () -> Unit) {
        // clip comes before background, so the fill has rounded corners. A card that is not
        // highlighted still draws its 1 dp border, in a transparent colour.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(AppColors.card())
                .border(1.dp, if (highlighted) AccentColor else Color.Transparent, RoundedCornerShape(18.dp))
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) { content() }
    }
}
