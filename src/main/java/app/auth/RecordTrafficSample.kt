package app.auth

import app.data.dao.ServerDao
import app.model.TileUiState
import entity.TrafficSampleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordTrafficSample(
    private val dao: ServerDao,
    private val sessionId: Long,
    private val sample: TileUiState
) {
    suspend operator fun invoke() {
        dao.insertTrafficSample(
            TrafficSampleEntity(
                sessionId = sessionId,
                timestamp = System.currentTimeMillis(),
                downloadBps = sample.downloadBps,
                uploadBps = sample.uploadBps,
                pingMs = sample.ping,
                load = sample.load
            )
        )
        // Totals only change when this sample's session is the most recent active one. Otherwise
        // the sample is stored and the session row is left alone.
        withContext(Dispatchers.IO) {
            val active = dao.getMostRecentActiveSession()
            if (active != null && active.id == sessionId) {
                // The rate divided by 8 is added as bytes, which treats each sample as covering
                // one second.
                val newDl = active.downloadBytes + ((sample.downloadBps?.toLong() ?: 0L) / 8)
                val newUl = active.uploadBytes + ((sample.uploadBps?.toLong() ?: 0L) / 8)
                val newPeakDl = maxOf(active.peakDownloadBps, sample.downloadBps ?: 0L)
                val newPeakUl = maxOf(active.peakUploadBps, sample.uploadBps ?: 0L)
                // Halving blend, not a true mean. For example, 40 then 60 gives 50, then 80 gives
                // 65. Integer division truncates.
                val newAvgPing = active.avgPingMs?.let { (it + sample.ping.toInt()) / 2 } ?: sample.ping.toInt()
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
