/*
 * Builds and binds Room's insert statement for one of two tables, picked by kind: 0 writes servers
 * and any other value writes traffic samples. createQuery supplies the SQL and bind fills its
 * placeholders in column order, so the two switches must agree on the kind. ServerDao uses kind 0
 * and SessionDao uses kind 1.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.ServerEntity;
import entity.TrafficSampleEntity;

/** Insertion adapter of ServerDao (kind 0, servers) and SessionDao (kind 1, traffic samples). */
public final class ServerOrSampleInsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Fixed at construction; every value except 0 takes the traffic-sample branch in both
     * switches.
     */
    public final int kind;

    public ServerOrSampleInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (this.kind) {
            case 0:
                // OR REPLACE means a server whose id already exists replaces that row instead of
                // failing; the 17 placeholders match the 17 columns.
                return "INSERT OR REPLACE INTO `servers` (`id`,`name`,`countryCode`,`countryName`,`city`,`host`,`port`,`protocol`,`encryptedConfig`,`ping`,`load`,`isFree`,`isRewarded`,`isPremium`,`tags`,`failureRate`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // OR ABORT makes a duplicate id fail with a constraint error, and nullif sends an
                // id of 0 to the column as NULL while an id of 42 stays 42.
                return "INSERT OR ABORT INTO `traffic_samples` (`id`,`sessionId`,`timestamp`,`downloadBps`,`uploadBps`,`totalDownloadBytes`,`totalUploadBytes`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                // The cast assumes the kind matches the entity; a TrafficSampleEntity reaching
                // this branch throws ClassCastException.
                ServerEntity server = (ServerEntity) entity;
                statement.bindString(1, server.getId());
                statement.bindString(2, server.getName());
                statement.bindString(3, server.getCountryCode());
                statement.bindString(4, server.getCountryName());
                // City, encryptedConfig and ping are the nullable columns and bind NULL when
                // absent; the other columns bind their values directly.
                if (server.getCity() == null) statement.bindNull(5); else statement.bindString(5, server.getCity());
                statement.bindString(6, server.getHost());
                statement.bindLong(7, server.getPort());
                statement.bindString(8, server.getProtocol());
                if (server.getEncryptedConfig() == null) statement.bindNull(9); else statement.bindString(9, server.getEncryptedConfig());
                if (server.getPing() == null) statement.bindNull(10); else statement.bindLong(10, server.getPing());
                statement.bindLong(11, server.getLoad());
                // Booleans are stored as 1 or 0.
                statement.bindLong(12, server.isFree() ? 1 : 0);
                statement.bindLong(13, server.isRewarded() ? 1 : 0);
                statement.bindLong(14, server.isPremium() ? 1 : 0);
                statement.bindString(15, server.getTags());
                statement.bindDouble(16, server.getFailureRate());
                statement.bindLong(17, server.getUpdatedAt());
                return;
            default:
                TrafficSampleEntity sample = (TrafficSampleEntity) entity;
                statement.bindLong(1, sample.getId());
                statement.bindLong(2, sample.getSessionId());
                statement.bindLong(3, sample.getTimestamp());
                statement.bindLong(4, sample.getDownloadBps());
                statement.bindLong(5, sample.getUploadBps());
                statement.bindLong(6, sample.getTotalDownloadBytes());
                statement.bindLong(7, sample.getTotalUploadBytes());
        }
    }
}
