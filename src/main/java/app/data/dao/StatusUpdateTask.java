package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class StatusUpdateTask implements Callable {

    public final String value;
    public final int status;
    public final ServerDao owner;

    public StatusUpdateTask(ServerDao dao, int status, String value) {
        this.owner = dao;
        this.status = status;
        this.value = value;
    }

    @Override
    public final Object call() {
        Object obj;
        RoomDatabase roomDatabase = (FastVpnDatabase_Impl) this.owner.database;
        SharedSQLiteStatement configStatement = (ServerStatement) this.owner.statement;
        SupportSQLiteStatement acquire = configStatement.acquire();
        // Bind positions are fixed: status goes to 1 and value to 2. Swapping them changes which
        // parameter each fills.
        acquire.bindLong(1, status);
        acquire.bindString(2, this.value);
        try {
            // The acquired statement is returned through release() in the outer finally, even if beginTransaction()
            // itself throws.
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                obj = Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            configStatement.release(acquire);
        }
        return obj;
    }
}
