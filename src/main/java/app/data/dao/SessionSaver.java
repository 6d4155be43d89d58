package app.data.dao;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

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

    public SessionSaver(SessionDao sessionDao, ConnectionSessionEntity connectionSessionEntity, int i) {
        this.kind = i;
        this.dao = sessionDao;
        this.session = connectionSessionEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SessionDao sessionDao = this.dao;
        ConnectionSessionEntity connectionSessionEntity = this.session;
        switch (this.kind) {
            case 0:
                RoomDatabase database = (FastVpnDatabase_Impl) sessionDao.database;
                // endTransaction() in the finally runs on every exit, while setTransactionSuccessful() is reached only when the write
                // returns normally.
                database.beginTransaction();
                try {
                    SessionInsertAdapter sessionInsertAdapter = (SessionInsertAdapter) sessionDao.__insertAdapterOfConnectionSessionEntity;
                    SupportSQLiteStatement acquire = sessionInsertAdapter.acquire();
                    try {
                        sessionInsertAdapter.bind(acquire, connectionSessionEntity);
                        long executeInsert = acquire.executeInsert();
                        // release(acquire) runs on both the normal and the throwing path, and on success
                        // it runs before setTransactionSuccessful().
                        sessionInsertAdapter.release(acquire);
                        // Boxed because call() returns Object.
                        Long valueOf = Long.valueOf(executeInsert);
                        database.setTransactionSuccessful();
                        return valueOf;
                    } catch (Throwable th) {
                        sessionInsertAdapter.release(acquire);
                        throw th;
                    }
                } finally {
                    database.endTransaction();
                }
            // Every kind other than 0 takes this branch.
            default:
                RoomDatabase database2 = (FastVpnDatabase_Impl) sessionDao.database;
                database2.beginTransaction();
                try {
                    SessionWriteAdapter sessionWriteAdapter = (SessionWriteAdapter) sessionDao.__updateAdapterOfConnectionSessionEntity;
                    SupportSQLiteStatement acquire2 = sessionWriteAdapter.acquire();
                    try {
                        sessionWriteAdapter.bind(acquire2, connectionSessionEntity);
                        acquire2.executeUpdateDelete();
                        sessionWriteAdapter.release(acquire2);
                        database2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } catch (Throwable th2) {
                        sessionWriteAdapter.release(acquire2);
                        throw th2;
                    }
                } finally {
                    database2.endTransaction();
                }
        }
    }
}
