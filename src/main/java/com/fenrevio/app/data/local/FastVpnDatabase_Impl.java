/*
 * Room database implementation for three tables: servers, connection_sessions and traffic_samples,
 * at schema version 1. The open helper creates the tables on a new file and stores an identity
 * hash that Room compares on later opens. The invalidation tracker watches all three tables. Each
 * DAO is built lazily, once per database instance, and clearAllTables empties every table in one
 * transaction before compacting the file.
 */
package com.fenrevio.app.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.ServerDao;
import app.data.dao.SessionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FastVpnDatabase_Impl extends FastVpnDatabase {
    // Volatile so that a DAO published by one thread inside the lock is fully visible to threads
    // reading the field on the lock-free path.
    private volatile ServerDao _serverDao;

    private volatile SessionDao _sessionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The open helper runs createAllTables and then onCreate for a new file. On later opens it
        // checks the stored identity hash against the hashes passed after this delegate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Boolean flags such as isFree and isPremium are INTEGER columns. Only city,
                // encryptedConfig and ping may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryName` TEXT NOT NULL, `city` TEXT, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `protocol` TEXT NOT NULL, `encryptedConfig` TEXT, `ping` INTEGER, `load` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `isRewarded` INTEGER NOT NULL, `isPremium` INTEGER NOT NULL, `tags` TEXT NOT NULL, `failureRate` REAL NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `connection_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT NOT NULL, `serverName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryName` TEXT NOT NULL, `protocol` TEXT NOT NULL, `exitIp` TEXT, `startedAt` INTEGER NOT NULL, `endedAt` INTEGER, `downloadBytes` INTEGER NOT NULL, `uploadBytes` INTEGER NOT NULL, `peakDownloadBps` INTEGER NOT NULL, `peakUploadBps` INTEGER NOT NULL, `avgPingMs` INTEGER, `disconnectReason` TEXT)");
                // sessionId is a plain integer column with no foreign key constraint, so SQLite
                // does not tie these rows to connection_sessions.
                db.execSQL("CREATE TABLE IF NOT EXISTS `traffic_samples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `downloadBps` INTEGER NOT NULL, `uploadBps` INTEGER NOT NULL, `totalDownloadBytes` INTEGER NOT NULL, `totalUploadBytes` INTEGER NOT NULL)");
                // A single fixed row holds the identity hash. INSERT OR REPLACE keeps it at one
                // row if this runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e354d1fdf6fb8391cb2936d430c5d56')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // The tables are dropped before registered callbacks hear of the destructive
                // migration, so the callbacks see an empty schema.
                db.execSQL("DROP TABLE IF EXISTS `servers`");
                db.execSQL("DROP TABLE IF EXISTS `connection_sessions`");
                db.execSQL("DROP TABLE IF EXISTS `traffic_samples`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The database is stored and the tracker initialised before the callbacks run, so
                // callbacks can already query through Room and see invalidations.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Every schema is accepted here without comparing columns; the identity hash check
                // is the only schema guard.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3e354d1fdf6fb8391cb2936d430c5d56", "3e354d1fdf6fb8391cb2936d430c5d56");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers", "connection_sessions", "traffic_samples");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when the caller is on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Deleting inside one transaction empties all three tables or, on failure, none.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `servers`");
            _db.execSQL("DELETE FROM `connection_sessions`");
            _db.execSQL("DELETE FROM `traffic_samples`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves pending pages into the main file. VACUUM then runs only
            // when no outer transaction is still open, because SQLite rejects VACUUM inside a
            // transaction; nested inside a caller's transaction it is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs type converters, so each maps to an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ServerDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SessionDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migrations, so both the spec set and the migration list are empty.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public ServerDao serverDao() {
        // Double-checked locking: a set field returns without locking. The check inside the lock
        // stops two racing threads from building two DAOs.
        if (_serverDao != null) {
            return _serverDao;
        } else {
            synchronized (this) {
                if (_serverDao == null) {
                    _serverDao = new ServerDao(this);
                }
                return _serverDao;
            }
        }
    }

    @Override
    public SessionDao sessionDao() {
        // Same pattern as serverDao: one SessionDao per database instance.
        if (_sessionDao != null) {
            return _sessionDao;
        } else {
            synchronized (this) {
                if (_sessionDao == null) {
                    _sessionDao = new SessionDao(this);
                }
                return _sessionDao;
            }
        }
    }
}
