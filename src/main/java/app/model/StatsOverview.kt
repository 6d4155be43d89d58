/*
 * Carries the totals, speed figures and chart series for one statistics period, with value
 * equality written by hand. equals compares every constructor value, using compareTo for the Float
 * speeds. hashCode folds the same values in the same order with the factor 31, so equal overviews
 * always hash alike.
 */
package app.model

class StatsOverview(
    /** Selected period */
    val period: StatsPeriod,
    /** Total session duration in ms for the period */
    val totalDurationMs: Long,
    /** Download data in bytes for the period */
    val totalDownloadBytes: Long,
    /** Upload data in bytes for the period */
    val totalUploadBytes: Long,
    /** Session count for the period */
    val sessionCount: Int,
    // Speed stats (Mbps)
    val avgDownloadMbps: Float,
    val avgUploadMbps: Float,
    val peakDownloadMbps: Float,
    val peakUploadMbps: Float,
    /** Average ping in ms; null if unavailable */
    val avgPingMs: Int?,
    /** Top country for the period; may be null */
    val topCountryName: String?,
    // Chart data: download and upload speeds in Mbps
    val speedChartDownloadMbps: ArrayList<Float>,
    val speedChartUploadMbps: ArrayList<Float>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatsOverview) return false

        if (period != other.period) return false
        if (totalDurationMs != other.totalDurationMs) return false
        if (totalDownloadBytes != other.totalDownloadBytes) return false
        if (totalUploadBytes != other.totalUploadBytes) return false
        if (sessionCount != other.sessionCount) return false
        // compareTo treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches
        // Float.hashCode; == on these Floats would get both cases wrong.
        if (avgDownloadMbps.compareTo(other.avgDownloadMbps) != 0) return false
        if (avgUploadMbps.compareTo(other.avgUploadMbps) != 0) return false
        if (peakDownloadMbps.compareTo(other.peakDownloadMbps) != 0) return false
        if (peakUploadMbps.compareTo(other.peakUploadMbps) != 0) return false
        // Two null pings are equal, and a null ping differs from any number.
        if (avgPingMs != other.avgPingMs) return false
        if (topCountryName != other.topCountryName) return false
        // Chart series compare element by element in order, so the same speeds reordered, or a
        // series of a different length, make the overviews unequal.
        if (speedChartDownloadMbps != other.speedChartDownloadMbps) return false
        if (speedChartUploadMbps != other.speedChartUploadMbps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = period.hashCode()
        // Long totals go through hashCode, which folds their upper and lower 32 bits together; the
        // Int session count is added as it is.
        result = 31 * result + totalDurationMs.hashCode()
        result = 31 * result + totalDownloadBytes.hashCode()
        result = 31 * result + totalUploadBytes.hashCode()
        result = 31 * result + sessionCount
        result = 31 * result + avgDownloadMbps.hashCode()
        result = 31 * result + avgUploadMbps.hashCode()
        result = 31 * result + peakDownloadMbps.hashCode()
        result = 31 * result + peakUploadMbps.hashCode()
        // A null ping or null country name adds 0 at its step.
        result = 31 * result + (avgPingMs?.hashCode() ?: 0)
        result = 31 * result + (topCountryName?.hashCode() ?: 0)
        result = 31 * result + speedChartDownloadMbps.hashCode()
        result = 31 * result + speedChartUploadMbps.hashCode()
        return result
    }

    override fun toString(): String {
        return "StatsOverview(period=$period, totalDurationMs=$totalDurationMs, totalDownloadBytes=$totalDownloadBytes, totalUploadBytes=$totalUploadBytes, sessionCount=$sessionCount, avgDownloadMbps=$avgDownloadMbps, avgUploadMbps=$avgUploadMbps, peakDownloadMbps=$peakDownloadMbps, peakUploadMbps=$peakUploadMbps, avgPingMs=$avgPingMs, topCountryName=$topCountryName, speedChartDownloadMbps=$speedChartDownloadMbps, speedChartUploadMbps=$speedChartUploadMbps)"
    }
}
