/*
 * Records one traffic snapshot for a session. It first inserts a timestamped sample row. Then, on
 * the IO dispatcher, it folds the snapshot into the session row, but only if that session is still
 * the most recent active one. The sample is stored whatever the session's state, while totals and
 * peaks change only when the ids match.
 */
package app.auth

import app.data.dao.SessionDao
import app.model.TrafficSnapshot
import entity.TrafficSampleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordTrafficSample(
    private val dao: SessionDao,
    private val sessionId: Long,
    private val sample: TrafficSnapshot
) {
    suspend operator fun invoke() {
        dao.insertTrafficSample(
            TrafficSampleEntity(
                sessionId = sessionId,
                timestamp = System.currentTimeMillis(),
                downloadBps = sample.downloadSpeed,
                uploadBps = sample.uploadSpeed,
                totalDownloadBytes = sample.downloadBytes,
                totalUploadBytes = sample.uploadBytes
            )
        )
        withContext(Dispatchers.IO) {
            val active = dao.getMostRecentActiveSession()
            if (active != null && active.id == sessionId) {
                // Each speed is divided by 8 before being added to the byte total, so a download
                // speed of 8000 adds 1000 bytes, and a null speed adds nothing.
                val newDl = active.downloadBytes + ((sample.downloadSpeed?.toLong() ?: 0L) / 8)
                val newUl = active.uploadBytes + ((sample.uploadSpeed?.toLong() ?: 0L) / 8)
                // Peaks only ever grow: a null or lower speed leaves the stored peak in place.
                val newPeakDl = maxOf(active.peakDownloadBps, sample.downloadSpeed ?: 0L)
                val newPeakUl = maxOf(active.peakUploadBps, sample.uploadSpeed ?: 0L)
                // The traffic snapshot carries no ping, so the session keeps its seeded average.
                val newAvgPing = active.avgPingMs
                dao.updateSession(
                    active.copy(
                        downloadBytes = newDl,
                        uploadBytes = newUl,
                        peakDownloadBps = newPeakDl,
                        peakUploadBps = newPeakUl,
                        avgPingMs = newAvgPing
                    )
                )
            }
        }
    }
}
