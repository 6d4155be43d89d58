/*
 * Draws the upload and download speed cards through one private SpeedChart. They differ only in
 * label, in the average taken from StatsOverview and in colour. The sample list goes unchanged
 * into LineChartDrawer, which serves as the Canvas draw lambda.
 */
package app.stats

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.StatsOverview
import app.theme.AppColors
import app.ui.LineChartDrawer
import com.fenrevio.app.R
import java.util.Locale

@Composable
fun UploadChart(stats: StatsOverview, points: List<Float>) =
    SpeedChart(stringResource(R.string.upload), stats.avgUploadMbps, points, AppColors.accentEnd)

@Composable
fun DownloadChart(stats: StatsOverview, points: List<Float>) =
    SpeedChart(stringResource(R.string.download), stats.avgDownloadMbps, points, AppColors.Accent)

/** The label, the period's average in Mbps, and the speed samples as a filled line. */
@Composable
private fun SpeedChart(label: String, mbps: Float, points: List<Float>, color: Color) {
    Column(Modifier.padding(14.dp)) {
        Text(label, color = AppColors.labelColor(), style = MaterialTheme.typography.labelSmall)
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 3.456
        // shows as "3.46 Mbps".
        Text(String.format(Locale.US, "%.2f Mbps", mbps), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Canvas(Modifier.fillMaxWidth().height(56.dp), onDraw = LineChartDrawer(color, points, true))
    }
}
