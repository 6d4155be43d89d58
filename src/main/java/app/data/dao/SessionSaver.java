package app.data.dao;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.ConnectionSessionEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes one ConnectionSessionEntity through sessionDao. Kind 0 uses the insert adapter and returns
 * a Long. Every other kind uses the update adapter and returns Unit.INSTANCE.
 */
public final class SessionSaver implements Callable {
    public final int kind;
    public final SessionDao dao;
    public final ConnectionSessionEntity session;

    public SessionSaver(SessionDao sessionDao, ConnectionSessionEntity connectionSessionEntity, int kind) {
        this.kind = kind;
        this.dao = sessionDao;
        this.session = connectionSessionEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SessionDao sessionDao = this.dao;
        ConnectionSessionEntity connectionSessionEntity = this.session;
        switch (this.kind) {
            case 0:
                RoomDatabase database = sessionDao.database;
                // endTransaction() in the finally runs on every exit, while setTransactionSuccessful() is reached only when the write
                // returns normally.
                database.beginTransaction();
                try {
                    SessionInsertAdapter sessionInsertAdapter = sessionDao.__insertAdapterOfConnectionSessionEntity;
                    SupportSQLiteStatement stmt = sessionInsertAdapter.acquire();
                    try {
                        sessionInsertAdapter.bind(stmt, connectionSessionEntity);
                        long rowId = stmt.executeInsert();
                        // release(stmt) runs on both the normal and the throwing path, and on success
                        // it runs before setTransactionSuccessful().
                        sessionInsertAdapter.release(stmt);
                        // Boxed because call() returns Object.
                        Long boxedRowId = Long.valueOf(rowId);
                        database.setTransactionSuccessful();
                        return boxedRowId;
                    } catch (Throwable e) {
                        sessionInsertAdapter.release(stmt);
                        throw e;
                    }
                } finally {
                    database.endTransaction();
                }
            // Every kind other than 0 takes this branch.
            default:
                RoomDatabase database2 = sessionDao.database;
                database2.beginTransaction();
                try {
                    SessionWriteAdapter sessionWriteAdapter = sessionDao.__updateAdapterOfConnectionSessionEntity;
                    SupportSQLiteStatement stmt2 = sessionWriteAdapter.acquire();
                    try {
                        sessionWriteAdapter.bind(stmt2, connectionSessionEntity);
                        stmt2.executeUpdateDelete();
                        sessionWriteAdapter.release(stmt2);
                        database2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } catch (Throwable e) {
                        sessionWriteAdapter.release(stmt2);
                        throw e;
                    }
                } finally {
                    database2.endTransaction();
                }
        }
    }
}
