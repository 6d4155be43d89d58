package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TimestampUpdateTask implements Callable {

    public final int kind;
    public final SessionDao owner;
    public final long timestamp;

    public TimestampUpdateTask(SessionDao dao, long timestamp, int kind) {
        this.kind = kind;
        this.owner = dao;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        SessionDao sessionDao = this.owner;
        Object obj;
        SupportSQLiteStatement acquire;
        // Kind 0 runs the servers delete statement and every other kind runs the sessions delete statement. Both
        // bind the timestamp at position 1 and nothing else.
        switch (i) {
            case 0:
                RoomDatabase roomDatabase = (FastVpnDatabase_Impl) sessionDao.database;
                SharedSQLiteStatement serverStatement = (ServerStatement) sessionDao.updateStatement;
                acquire = serverStatement.acquire();
                acquire.bindLong(1, this.timestamp);
                // The statement goes back to release() in the outer finally, even if beginTransaction() throws. endTransaction()
                // runs in the inner finally whether or not setTransactionSuccessful() was reached.
                try {
                    roomDatabase.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        obj = Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    serverStatement.release(acquire);
                }
                return obj;
            default:
                RoomDatabase roomDatabase2 = (FastVpnDatabase_Impl) sessionDao.database;
                SharedSQLiteStatement serverStatement2 = (ServerStatement) sessionDao.deleteStatement;
                SupportSQLiteStatement acquire2 = serverStatement2.acquire();
                acquire2.bindLong(1, this.timestamp);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        obj = Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    serverStatement2.release(acquire2);
                }
                // The default branch leaves the switch and returns through the shared return
                // below, giving the same Unit.INSTANCE result as kind 0.
                break;
        }
        return obj;
    }
}
