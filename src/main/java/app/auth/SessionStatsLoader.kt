/*
 * Builds a statistics overview for one period from stored sessions and traffic samples. It turns
 * the period into a start-time cutoff, loads the sessions since then and up to 500 chart samples,
 * and reduces the sessions to totals, peaks, average ping, the most frequent country and average
 * rates in megabits per second.
 */
package app.auth

import app.data.dao.SessionDao
import app.model.StatsOverview
import app.model.StatsPeriod

class SessionStatsLoader(
    private val dao: SessionDao,
    private val range: StatsPeriod
) {
    suspend operator fun invoke(): StatsOverview {
        val now = System.currentTimeMillis()
        // SESSION and ALL use a cutoff of 0, so they take every stored session; DAY, WEEK and
        // MONTH count back 1, 7 and 30 days in milliseconds.
        val cutoff = when (range) {
            StatsPeriod.SESSION -> 0L
            StatsPeriod.DAY -> now - 24 * 60 * 60 * 1000L
            StatsPeriod.WEEK -> now - 7 * 24 * 60 * 60 * 1000L
            StatsPeriod.MONTH -> now - 30 * 24 * 60 * 60 * 1000L
            StatsPeriod.ALL -> 0L
        }
        val sessions = dao.listSessionsSince(cutoff)
        val samples = when (range) {
            StatsPeriod.SESSION -> {
                // Chart the running session, or the latest one when nothing is active
                val activeSession = dao.getMostRecentActiveSession() ?: sessions.firstOrNull()
                // With neither an active session nor any listed session, the chart stays empty.
                activeSession?.id?.let { dao.getRecentSamples(it, 500) } ?: emptyList()
            }
            else -> dao.getSamplesSince(cutoff, 500)
        }

        // A session without an end time is measured up to now, and negative spans count as zero.
        val totalDuration = sessions.sumOf { ((it.endedAt ?: System.currentTimeMillis()) - it.startedAt).coerceAtLeast(0L) }
        val totalDownloadBytes = sessions.sumOf { it.downloadBytes }
        val totalUploadBytes = sessions.sumOf { it.uploadBytes }
        val peakDownload = sessions.maxOfOrNull { it.peakDownloadBps } ?: 0L
        val peakUpload = sessions.maxOfOrNull { it.peakUploadBps } ?: 0L
        // Sessions without a ping are skipped; if none has one, average() returns NaN and the
        // result is null.
        val avgPing = sessions.mapNotNull { it.avgPingMs }.average().takeIf { !it.isNaN() }?.toInt()
        // Null when no sessions were found.
        val favoriteCountry = sessions.groupingBy { it.countryName }.eachCount().entries.maxByOrNull { it.value }?.key
        // Duration is cut to whole seconds and floored at 1, which avoids dividing by zero. For
        // example, 10,000,000 bytes over 20 seconds gives 80,000,000 / 20 / 1,000,000 = 4 Mbps.
        val avgDownloadMbps = (totalDownloadBytes * 8 / (totalDuration / 1000).coerceAtLeast(1L)) / 1_000_000f
        val avgUploadMbps = (totalUploadBytes * 8 / (totalDuration / 1000).coerceAtLeast(1L)) / 1_000_000f
        val sessionCount = sessions.size
        // Peaks and chart samples are multiplied by 8 before scaling to Mbps.
        val peakDownloadMbps = peakDownload * 8f / 1_000_000f
        val peakUploadMbps = peakUpload * 8f / 1_000_000f
        return StatsOverview(
            period = range,
            totalDurationMs = totalDuration,
            totalDownloadBytes = totalDownloadBytes,
            totalUploadBytes = totalUploadBytes,
            sessionCount = sessionCount,
            avgDownloadMbps = avgDownloadMbps.coerceAtLeast(0f),
            avgUploadMbps = avgUploadMbps.coerceAtLeast(0f),
            peakDownloadMbps = peakDownloadMbps,
            peakUploadMbps = peakUploadMbps,
            avgPingMs = avgPing,
            topCountryName = favoriteCountry,
            speedChartDownloadMbps = samples.mapTo(ArrayList()) { (it.downloadBps * 8 / 1_000_000f).coerceAtLeast(0f) },
            speedChartUploadMbps = samples.mapTo(ArrayList()) { (it.uploadBps * 8 / 1_000_000f).coerceAtLeast(0f) }
        )
    }
}
