package app.data.dao;

import R1.u_2;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.concurrent.Callable;

import s4.B_2;

public final class TimestampUpdateTask implements Callable {

    public final int kind;
    public final ServerDao owner;
    public final long timestamp;

    public TimestampUpdateTask(ServerDao dao, long timestamp, int kind) {
        this.kind = kind;
        this.owner = dao;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        ServerDao serverDao = this.owner;
        Object obj;
        W1.i_2 acquire;
        // Kind 0 runs the update statement and every other kind runs the delete statement. Both
        // bind the timestamp at position 1 and nothing else.
        switch (i) {
            case 0:
                u_2 roomDatabase = (FastVpnDatabase_Impl) serverDao.database;
                G5.u_2 serverStatement = (ServerStatement) serverDao.updateStatement;
                acquire = serverStatement.a();
                acquire.i(1, this.timestamp);
                // The statement goes back to g() in the outer finally, even if c() throws. j()
                // runs in the inner finally whether or not p() was reached.
                try {
                    roomDatabase.c();
                    try {
                        acquire.d();
                        roomDatabase.p();
                        obj = B_2.a;
                    } finally {
                        roomDatabase.j();
                    }
                } finally {
                    serverStatement.g(acquire);
                }
                return obj;
            default:
                u_2 roomDatabase2 = (FastVpnDatabase_Impl) serverDao.database;
                G5.u_2 serverStatement2 = (ServerStatement) serverDao.deleteStatement;
                W1.i_2 acquire2 = serverStatement2.a();
                acquire2.i(1, this.timestamp);
                try {
                    roomDatabase2.c();
                    try {
                        acquire2.d();
                        roomDatabase2.p();
                        obj = B_2.a;
                    } finally {
                        roomDatabase2.j();
                    }
                } finally {
                    serverStatement2.g(acquire2);
                }
                // The default branch leaves the switch and returns through the shared return
                // below, giving the same B_2.a result as kind 0.
                break;
        }
        return obj;
    }
}
