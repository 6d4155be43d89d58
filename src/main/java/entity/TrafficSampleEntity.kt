/*
 * Room entity for table traffic_samples, each row holding a session id, a timestamp, two rates and
 * two byte totals. Its id is generated on insert.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "traffic_samples")
data class TrafficSampleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: Long,
    val timestamp: Long,
    val downloadBps: Long,
    val uploadBps: Long,
    val totalDownloadBytes: Long,
    val totalUploadBytes: Long,
)
