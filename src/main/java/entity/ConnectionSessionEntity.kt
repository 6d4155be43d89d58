/*
 * Room entity that stores one row per connection session in the connection_sessions table, with
 * the server used, timing, traffic totals and peak rates.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Since id is autoGenerate, leaving it at its default 0 lets Room assign the key on insert.
 */
@Entity(tableName = "connection_sessions")
data class ConnectionSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val serverId: String,
    val serverName: String,
    val countryCode: String,
    val countryName: String,
    val protocol: String,
    val exitIp: String?,
    val startedAt: Long,
    val endedAt: Long?,
    val downloadBytes: Long,
    val uploadBytes: Long,
    val peakDownloadBps: Long,
    val peakUploadBps: Long,
    val avgPingMs: Int?,
    val disconnectReason: String?,
)
