/*
 * Writes one server's measured ping as a Room write callable. ServerDao.updatePing builds it and
 * runs it through CoroutinesRoom.execute, and call() acquires the DAO's shared UPDATE statement,
 * binds the ping and the id, executes it in a transaction and releases it. For ping 85 and id "x",
 * the row whose id is "x" gets ping 85.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class PingUpdateTask implements Callable {

    public final String serverId;
    public final int ping;
    public final ServerDao owner;

    /**
     * Takes ping before serverId, matching how ServerDao.updatePing passes them.
     */
    public PingUpdateTask(ServerDao dao, int ping, String serverId) {
        this.owner = dao;
        this.ping = ping;
        this.serverId = serverId;
    }

    @Override
    public final Object call() {
        Object result;
        RoomDatabase roomDatabase = this.owner.database;
        SharedSQLiteStatement statement = this.owner.__preparedStmtOfUpdatePing;
        SupportSQLiteStatement stmt = statement.acquire();
        // Bind positions are fixed: ping goes to 1 and serverId to 2. Swapping them changes which
        // parameter each fills.
        stmt.bindLong(1, ping);
        stmt.bindString(2, this.serverId);
        try {
            // The acquired statement is returned through release() in the outer finally, even if beginTransaction()
            // itself throws.
            roomDatabase.beginTransaction();
            try {
                // The changed-row count is ignored, so an id with no row updates nothing and
                // raises no error.
                stmt.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
        return result;
    }
}
