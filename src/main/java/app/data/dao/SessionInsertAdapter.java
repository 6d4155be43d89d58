/*
 * Builds and binds the insert of one connection session. bindColumns fills placeholders 1 to 15 in
 * column order, and SessionWriteAdapter reuses it for its UPDATE, so the column lists of both
 * statements must stay in the same order.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.ConnectionSessionEntity;

public final class SessionInsertAdapter extends EntityInsertionAdapter<ConnectionSessionEntity> {
    public SessionInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // nullif sends an id of 0 to the column as NULL and keeps any other id, and OR ABORT fails
        // on a duplicate id.
        return "INSERT OR ABORT INTO `connection_sessions` (`id`,`serverId`,`serverName`,`countryCode`,`countryName`,`protocol`,`exitIp`,`startedAt`,`endedAt`,`downloadBytes`,`uploadBytes`,`peakDownloadBps`,`peakUploadBps`,`avgPingMs`,`disconnectReason`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ConnectionSessionEntity entity) {
        bindColumns(statement, entity);
    }

    static void bindColumns(SupportSQLiteStatement statement, ConnectionSessionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getServerId());
        statement.bindString(3, entity.getServerName());
        statement.bindString(4, entity.getCountryCode());
        statement.bindString(5, entity.getCountryName());
        statement.bindString(6, entity.getProtocol());
        if (entity.getExitIp() == null) statement.bindNull(7); else statement.bindString(7, entity.getExitIp());
        statement.bindLong(8, entity.getStartedAt());
        // exitIp, endedAt, avgPingMs and disconnectReason are the nullable columns; a NULL endedAt
        // is what getMostRecentActiveSession treats as an unfinished session.
        if (entity.getEndedAt() == null) statement.bindNull(9); else statement.bindLong(9, entity.getEndedAt());
        statement.bindLong(10, entity.getDownloadBytes());
        statement.bindLong(11, entity.getUploadBytes());
        statement.bindLong(12, entity.getPeakDownloadBps());
        statement.bindLong(13, entity.getPeakUploadBps());
        if (entity.getAvgPingMs() == null) statement.bindNull(14); else statement.bindLong(14, entity.getAvgPingMs());
        if (entity.getDisconnectReason() == null) statement.bindNull(15); else statement.bindString(15, entity.getDisconnectReason());
    }
}
