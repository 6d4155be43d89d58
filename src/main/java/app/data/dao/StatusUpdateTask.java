package app.data.dao;

import R1.u_2;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.concurrent.Callable;

import s4.B_2;

public final class StatusUpdateTask implements Callable {

    public final String value;
    public final int status;
    public final ConfigDao owner;

    public StatusUpdateTask(ConfigDao dao, int status, String value) {
        this.owner = dao;
        this.status = status;
        this.value = value;
    }

    @Override
    public final Object call() {
        Object obj;
        u_2 roomDatabase = (FastVpnDatabase_Impl) this.owner.database;
        G5.u_2 configStatement = (ServerStatement) this.owner.statement;
        W1.i_2 acquire = configStatement.a();
        // Bind positions are fixed: status goes to 1 and value to 2. Swapping them changes which
        // parameter each fills.
        acquire.i(1, status);
        acquire.g(2, this.value);
        try {
            // The acquired statement is returned through g() in the outer finally, even if c()
            // itself throws.
            roomDatabase.c();
            try {
                acquire.d();
                roomDatabase.p();
                obj = B_2.a;
            } finally {
                roomDatabase.j();
            }
        } finally {
            configStatement.g(acquire);
        }
        return obj;
    }
}
