/*
 * Runs one of SessionDao's two age purges as a Room write callable. The constructor records the
 * DAO, the cutoff and a kind, and call() acquires the matching shared DELETE statement, binds the
 * cutoff, executes it inside a transaction and releases it. SessionDao passes kind 0 from
 * deleteServersOlderThan and kind 1 from deleteSessionsOlderThan, both through
 * CoroutinesRoom.execute with the write flag set. Rows go only when strictly older: with cutoff
 * 1000, a row stamped 999 is deleted and one stamped 1000 stays.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * A raw Callable, so call() returns Object; the suspending DAO methods discard its Unit result.
 */
public final class DeleteOlderThanTask implements Callable {

    public final int kind;
    public final SessionDao owner;
    public final long cutoff;

    /**
     * Arguments arrive as dao, cutoff, kind, which is a different order from the fields.
     */
    public DeleteOlderThanTask(SessionDao dao, long cutoff, int kind) {
        this.kind = kind;
        this.owner = dao;
        this.cutoff = cutoff;
    }

    @Override
    public final Object call() {
        // The database and statements are read from the DAO on every call, so the task keeps no
        // statement of its own between runs.
        SessionDao sessionDao = this.owner;
        Object result;
        SupportSQLiteStatement stmt;
        // Kind 0 runs the servers delete statement and every other kind runs the sessions delete statement. Both
        // bind the cutoff at position 1 and nothing else.
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = sessionDao.database;
                SharedSQLiteStatement statement = sessionDao.__preparedStmtOfDeleteServersOlderThan;
                stmt = statement.acquire();
                stmt.bindLong(1, this.cutoff);
                // The statement goes back to release() in the outer finally, even if beginTransaction() throws. endTransaction()
                // runs in the inner finally whether or not setTransactionSuccessful() was reached.
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The count returned by executeUpdateDelete is ignored, so a purge that
                        // matches no rows is not an error.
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
            default:
                RoomDatabase roomDatabase2 = sessionDao.database;
                SharedSQLiteStatement statement2 = sessionDao.__preparedStmtOfDeleteSessionsOlderThan;
                SupportSQLiteStatement stmt2 = statement2.acquire();
                stmt2.bindLong(1, this.cutoff);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        stmt2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    statement2.release(stmt2);
                }
                // The default branch leaves the switch and returns through the shared return
                // below, giving the same Unit.INSTANCE result as kind 0.
                break;
        }
        return result;
    }
}
