/*
 * Formatting helpers and the cards of the statistics screen: byte and duration text, label and
 * value rows, the details card, a period chip row and the two speed charts. The composables take
 * ready values from StatsOverview and the current ConnectionSessionEntity. They hold no state
 * apart from the chip row's scroll position. Period selection is reported through onPeriodChanged
 * and kept by the caller, and missing values are shown as a dash.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cards.ActiveConnectionContent
import app.cards.ConnectionInfoContent
import app.components.GlassCard
import app.model.StatsOverview
import app.model.StatsPeriod
import app.stats.DownloadChart
import app.stats.UploadChart
import app.theme.AppColors
import com.fenrevio.app.R
import entity.ConnectionSessionEntity
import java.util.Locale

/** Human-friendly byte count, e.g. `1.4 MB`. */
fun formatBytes(bytes: Long): String = when {
    // Units step by 1024, and Locale.US keeps a dot as the decimal separator. For example, 1023
    // gives "1023 B", 1024 gives "1.0 KB", and 1,468,006 bytes, about 1.40 MiB, prints as "1.4
    // MB".
    bytes < 1024 -> "$bytes B"
    // Rounding can show a value at the next unit's threshold: 1,048,575 bytes is 1023.999 KB and
    // prints as "1024.0 KB".
    bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
    // From 1,073,741,824 bytes up, the else branch prints gigabytes with two decimals, so 1.5 GiB
    // prints as "1.50 GB".
    bytes < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
    else -> String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
}

/** `hh:mm:ss` from a duration in milliseconds. */
fun formatDuration(millis: Long): String {
    // Hours do not wrap at 24. For example, 3,725,000 ms is 3725 s, which prints as 01:02:05, and
    // 90,000,000 ms prints as 25:00:00.
    val totalSeconds = millis / 1000
    val h = totalSeconds / 3600
    val m = (totalSeconds % 3600) / 60
    val s = totalSeconds % 60
    return String.format("%02d:%02d:%02d", h, m, s)
}

@Composable
fun InfoRow(label: String, value: String) {
    // SpaceBetween pins the label to the start and the value to the end of the full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = label,
            color = AppColors.textSecondary(),
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            text = value,
            fontWeight = FontWeight.Normal,
        )
    }
}

@Composable
fun ActiveConnectionCard(connection: ConnectionSessionEntity, modifier: Modifier) {
    // fillMaxWidth is appended to the caller's modifier, so the card is always full width.
    GlassCard(modifier = modifier.fillMaxWidth()) {
        ActiveConnectionContent(connection)
    }
}

@Composable
fun LabeledValue(label: String, value: String) {
    // The label sits above the value, and both are centered in the column.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, color = AppColors.labelColor(), style = MaterialTheme.typography.labelSmall)
        Text(value, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun StatsDetails(
    overview: StatsOverview,
    isConnected: Boolean,
    ip: String,
    ping: Int?,
    session: ConnectionSessionEntity?,
) {
    // Modifier order matters here. The first padding is a margin outside the card, clip and
    // background draw the rounded card, and the last padding insets the rows inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(AppColors.card())
            .padding(horizontal = 18.dp, vertical = 8.dp),
    ) {
        // Total traffic is upload plus download, formatted as one byte count.
        InfoRow(
            label = stringResource(R.string.stats_total_traffic),
            value = formatBytes(overview.totalUploadBytes + overview.totalDownloadBytes),
        )
        HorizontalDivider(color = AppColors.outline().copy(alpha = 0.5f))
        InfoRow(
            label = stringResource(R.string.stats_total_upload),
            value = formatBytes(overview.totalUploadBytes),
        )
        HorizontalDivider(color = AppColors.outline().copy(alpha = 0.5f))
        InfoRow(
            label = stringResource(R.string.stats_total_download),
            value = formatBytes(overview.totalDownloadBytes),
        )
        HorizontalDivider(color = AppColors.outline().copy(alpha = 0.5f))
        // The IP is shown only when connected and when it differs from the dash placeholder.
        // Otherwise the row shows the session's server name, or a dash when there is no session.
        InfoRow(
            label = stringResource(R.string.stats_current_server),
            value = if (isConnected && ip != "—") {
                ip
            } else {
                session?.serverName ?: "—"
            },
        )
        HorizontalDivider(color = AppColors.outline().copy(alpha = 0.5f))
        InfoRow(
            label = stringResource(R.string.stats_protocol),
            value = session?.protocol ?: "—",
        )
        HorizontalDivider(color = AppColors.outline().copy(alpha = 0.5f))
        // The elapsed time is computed from startedAt at composition time, so it does not advance
        // on its own. It changes only when something recomposes the card.
        InfoRow(
            label = stringResource(R.string.stats_connected_since),
            value = session?.let { formatDuration(System.currentTimeMillis() - it.startedAt) } ?: "—",
        )
        HorizontalDivider(color = AppColors.outline().copy(alpha = 0.5f))
        // Latency is taken from the first non-null source: the live ping, then the stats, then the
        // current session.
        val latency = ping ?: overview.avgPingMs ?: session?.avgPingMs
        InfoRow(
            label = stringResource(R.string.settings_status_latency),
            value = latency?.let {
                // The number is formatted by the detail_ping_value string resource. When no source
                // provides a latency, the row shows "— ms".
                stringResource(R.string.detail_ping_value, it)
            } ?: "— ms",
        )
    }
}

@Composable
fun ConnectionInfoCard(
    stats: StatsOverview,
) {
    // Horizontal padding comes before fillMaxWidth, so the card fills the width minus 16dp on each
    // side.
    GlassCard(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
    ) {
        ConnectionInfoContent(stats)
    }
}

@Composable
fun PeriodSelector(
    selected: StatsPeriod,
    onPeriodChanged: (StatsPeriod) -> Unit,
    modifier: Modifier,
) {
    // List order sets chip order. The row scrolls horizontally so all five chips fit on narrow
    // screens.
    val options = listOf(
        StatsPeriod.SESSION to R.string.stats_period_session,
        StatsPeriod.DAY to R.string.stats_period_day,
        StatsPeriod.WEEK to R.string.stats_period_week,
        StatsPeriod.MONTH to R.string.stats_period_month,
        StatsPeriod.ALL to R.string.stats_period_all,
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each option pairs a period with its label resource, and destructuring keeps the two
        // together.
        options.forEach { (period, label) ->
            val isSelected = period == selected
            // clip comes before background and clickable, so both the fill and the ripple follow
            // the rounded shape. The padding after clickable keeps the whole chip tappable.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(
                        if (isSelected) {
                            // The selected chip gets a faint accent fill with bold accent text.
                            // The other chips get a translucent surface fill with secondary text.
                            AppColors.Accent.copy(alpha = 0.22f)
                        } else {
                            AppColors.surface().copy(alpha = 0.6f)
                        },
                    )
                    .clickable { onPeriodChanged(period) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(label),
                    color = if (isSelected) AppColors.Accent else AppColors.textSecondary(),
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

@Composable
fun SpeedCharts(
    stats: StatsOverview,
) {
    // An empty history is replaced by two points, 0 and the average rate. The rate is raised to at
    // least 0.01, so the chart always gets two points and a non-zero end value.
    val uploadPoints = if (stats.speedChartUploadMbps.isEmpty()) {
        listOf(0f, stats.avgUploadMbps.coerceAtLeast(0.01f))
    } else {
        stats.speedChartUploadMbps
    }
    val downloadPoints = if (stats.speedChartDownloadMbps.isEmpty()) {
        listOf(0f, stats.avgDownloadMbps.coerceAtLeast(0.01f))
    } else {
        stats.speedChartDownloadMbps
    }

    // Each card has weight(1f), so the upload and download charts split the row width equally.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        GlassCard(modifier = Modifier.weight(1f)) {
            // UploadChart receives the whole overview plus the points chosen above.
            UploadChart(stats, uploadPoints)
        }
        GlassCard(modifier = Modifier.weight(1f)) {
            DownloadChart(stats, downloadPoints)
        }
    }
}
