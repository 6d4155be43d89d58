/*
 * Builds and binds the update of one stored session: every column is rewritten from the entity,
 * and the row is found by the same id, bound again at position 16.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.ConnectionSessionEntity;

public final class SessionWriteAdapter extends EntityDeletionOrUpdateAdapter<ConnectionSessionEntity> {
    public SessionWriteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `connection_sessions` SET `id` = ?,`serverId` = ?,`serverName` = ?,`countryCode` = ?,`countryName` = ?,`protocol` = ?,`exitIp` = ?,`startedAt` = ?,`endedAt` = ?,`downloadBytes` = ?,`uploadBytes` = ?,`peakDownloadBps` = ?,`peakUploadBps` = ?,`avgPingMs` = ?,`disconnectReason` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ConnectionSessionEntity entity) {
        SessionInsertAdapter.bindColumns(statement, entity);
        // Because the id bound at position 1 equals the one at position 16, the id column keeps
        // its value; an id that matches no row updates nothing.
        statement.bindLong(16, entity.getId());
    }
}
