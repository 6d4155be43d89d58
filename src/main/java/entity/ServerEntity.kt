/*
 * Room entity that caches one server per row in the servers table, with location, endpoint, plan
 * flags and health metrics.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unlike sessions, the id is a String that callers supply, not one Room generates.
 */
@Entity(tableName = "servers")
data class ServerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val countryCode: String,
    val countryName: String,
    val city: String?,
    val host: String,
    val port: Int,
    val protocol: String,
    val encryptedConfig: String?,
    val ping: Int?,
    val load: Int,
    val isFree: Boolean,
    val isRewarded: Boolean,
    val isPremium: Boolean,
    val tags: String,
    val failureRate: Float,
    val updatedAt: Long,
)
