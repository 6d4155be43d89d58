/*
 * Draws one server row with its latency badge, plus the dot and colour bands the server lists use.
 * ServerRow shows the flag, the city (or the name when the city is null), the country, an optional
 * lock, and a badge. The badge holds either a spinner or the formatted ping followed by a
 * LatencyIndicator dot. The ping text colour comes from the caller's latency argument, while the
 * dot derives its own colour from server.ping through latencyColor. ServerListRows passes
 * latencyColor(server.ping) so the two match. Clicks are attached only for non-null callbacks, to
 * the whole row and to the badge separately.
 */
package app.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.VpnServer
import app.theme.AccentColor
import app.theme.AppColors
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import app.ui2.countryFlagEmoji
import app.ui4.isDarkTheme
import com.fenrevio.app.R

/**
 * Server row (the server row of LatencyRow). onClick makes the whole row clickable and onTap only
 * the latency badge. Either may be null, which leaves that area without a click handler.
 */
@Composable
fun ServerRow(onClick: (() -> Unit)?, server: VpnServer, onTap: (() -> Unit)?, loading: Boolean, latency: Color, unlocked: Boolean = true) {
    // Clipping to a 14f radius comes before the click modifier, and the click is
    // attached only for a non-null callback.
    val rowClip = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
    // Because clip precedes clickable, the press indication is cut to the rounded corners.
    val rowModifier = if (onClick != null) rowClip.clickable(onClick = onClick) else rowClip
    // Padding comes after clickable, so the padded edge is part of the touch area.
    Row(rowModifier.padding(4.dp, 4.dp), Arrangement.Start, Alignment.CenterVertically) {
        Text(countryFlagEmoji(server.countryCode), style = MaterialTheme.typography.headlineMedium)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(server.city ?: server.name, color = primaryTextColor(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(server.countryName, color = secondaryTextColor(), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall)
        }
        // The lock only marks the row. The row stays clickable, and callers pass their locked-tap
        // handler in place of onTap.
        if (!unlocked) Icon(Icons.Filled.Lock, null, Modifier.size(18.dp), tint = secondaryTextColor())
        // This clip comes before the badge's click for the same reason as the row's: the badge's
        // press indication stays inside its 10 dp corners.
        val badgeClip = Modifier.clip(RoundedCornerShape(10.dp))
        Row(
            (if (onTap != null) badgeClip.clickable(onClick = onTap) else badgeClip).padding(6.dp, 4.dp),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            // While loading, an 18f spinner with a 2f stroke, an 8f gap and
            // accent-coloured text replace the latency value.
            if (loading) {
                // The positional arguments are modifier, colour and stroke width.
                CircularProgressIndicator(Modifier.size(18.dp), AccentColor, 2.dp)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.testing_latency), color = AccentColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
            } else {
                // The badge reads the ping from the server itself, not from the latency argument.
                val latencyMs = server.ping
                // A null latency gives null here, and the fixed placeholder is shown
                // below. Otherwise the resource is formatted with the number, so 42
                // becomes that text with 42 filled in.
                val rttStr: String? = if (latencyMs == null) null else stringResource(R.string.ping_ms, latencyMs)
                // The colour comes from the latency state holder, not from latencyMs, so
                // the two can disagree. On a light page the text takes the page's text colour
                // and the dot alone shows the band.
                Text(rttStr ?: "\u2014 ms", color = if (isDarkTheme()) latency else primaryTextColor(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.width(10.dp))
                // The dot takes latencyMs, so a null ping gives a grey dot beside the placeholder
                // text. A null modifier stands for the plain Modifier.
                LatencyIndicator(latencyMs, null)
            }
        }
    }
}

/** A dot in the colour of the latency band. */
@Composable
fun LatencyIndicator(latencyMs: Int?, modifier: Modifier?) {
    // size comes before clip and background, so the result is an 8 dp filled circle.
    Box((modifier ?: Modifier).size(8.dp).clip(CircleShape).background(latencyColor(latencyMs)))
}

/** Green under 100 ms, amber under 250 ms, red above; grey while unknown. */
internal fun latencyColor(pingMs: Int?): Color = when {
    // For example, null gives grey, 99 gives green, 100 and 249 give amber, and 250 gives red,
    // because each band is a strict less-than test.
    pingMs == null -> Color(0xFF9AA4B2)
    pingMs < 100 -> Color(0xFF22C55E)
    pingMs < 250 -> AppColors.warning
    else -> Color(0xFFEF4444)
}
