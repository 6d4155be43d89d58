/*
 * Room database holding server, connection-session and traffic-sample tables at schema version 1;
 * Room generates the implementation, and callers reach the tables through the two abstract DAO
 * getters.
 */
package com.fenrevio.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.dao.ServerDao
import app.data.dao.SessionDao
import entity.ConnectionSessionEntity
import entity.ServerEntity
import entity.TrafficSampleEntity

/**
 * Local database exposing the app's DAOs.
 */
@Database(
    entities = [ServerEntity::class, ConnectionSessionEntity::class, TrafficSampleEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class FastVpnDatabase : RoomDatabase() {
    abstract fun serverDao(): ServerDao
    abstract fun sessionDao(): SessionDao
}
