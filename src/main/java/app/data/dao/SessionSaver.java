package app.data.dao;

import R1.u_2;

import W1.i_2;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import entity.ConnectionSessionEntity;

import java.util.concurrent.Callable;

import s4.B_2;

/**
 * Writes one ConnectionSessionEntity through serverDao. Kind 0 uses the insert adapter and returns
 * a Long. Every other kind uses the update adapter and returns B_2.a.
 */
public final class SessionSaver implements Callable {
    public final int kind;
    public final ServerDao dao;
    public final ConnectionSessionEntity session;

    public SessionSaver(ServerDao serverDao, ConnectionSessionEntity connectionSessionEntity, int i) {
        this.kind = i;
        this.dao = serverDao;
        this.session = connectionSessionEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ServerDao serverDao = this.dao;
        ConnectionSessionEntity connectionSessionEntity = this.session;
        switch (this.kind) {
            case 0:
                u_2 database = (FastVpnDatabase_Impl) serverDao.__db;
                // j() in the finally runs on every exit, while p() is reached only when the write
                // returns normally.
                database.c();
                try {
                    SessionInsertAdapter sessionInsertAdapter = (SessionInsertAdapter) serverDao.__insertAdapterOfConnectionSessionEntity;
                    i_2 acquire = sessionInsertAdapter.a();
                    try {
                        sessionInsertAdapter.h(acquire, connectionSessionEntity);
                        long executeInsert = acquire.a();
                        // g(acquire) runs on both the normal and the throwing path, and on success
                        // it runs before p().
                        sessionInsertAdapter.g(acquire);
                        // Boxed because call() returns Object.
                        Long valueOf = Long.valueOf(executeInsert);
                        database.p();
                        return valueOf;
                    } catch (Throwable th) {
                        sessionInsertAdapter.g(acquire);
                        throw th;
                    }
                } finally {
                    database.j();
                }
            // Every kind other than 0 takes this branch.
            default:
                u_2 database2 = (FastVpnDatabase_Impl) serverDao.__db;
                database2.c();
                try {
                    SessionWriteAdapter sessionWriteAdapter = (SessionWriteAdapter) serverDao.__updateAdapterOfConnectionSessionEntity;
                    i_2 acquire2 = sessionWriteAdapter.a();
                    try {
                        sessionWriteAdapter.h(acquire2, connectionSessionEntity);
                        acquire2.d();
                        sessionWriteAdapter.g(acquire2);
                        database2.p();
                        return B_2.a;
                    } catch (Throwable th2) {
                        sessionWriteAdapter.g(acquire2);
                        throw th2;
                    }
                } finally {
                    database2.j();
                }
        }
    }
}
