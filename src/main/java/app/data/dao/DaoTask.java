package app.data.dao;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.TrafficSampleEntity;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs an insert, selected by {@link #kind}: 0 a list of servers through ServerDao, any other value
 * one traffic sample through SessionDao.
 */
public final class DaoTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DaoTask(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ServerDao dao = (ServerDao) this.owner;
                RoomDatabase __db = dao.database;
                __db.beginTransaction();
                try {
                    ServerOrSampleInsertAdapter adapter = dao.__insertAdapterOfServerEntity;
                    List entities = (List) this.payload;
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        // An empty list runs no statement but still reaches setTransactionSuccessful() and returns Unit.INSTANCE.
                        for (Object entity : entities) {
                            adapter.bind(statement, entity);
                            statement.executeInsert();
                        }
                    } finally {
                        // The statement is handed back to the adapter even when a row throws, and
                        // that happens before setTransactionSuccessful() or endTransaction() run.
                        adapter.release(statement);
                    }
                    // setTransactionSuccessful() is reached only if every entity went through without an exception. endTransaction()
                    // runs in both cases.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            default:
                SessionDao sessionDao = (SessionDao) this.owner;
                RoomDatabase __db2 = sessionDao.database;
                __db2.beginTransaction();
                try {
                    sessionDao.__insertAdapterOfTrafficSampleEntity.insert((TrafficSampleEntity) this.payload);
                    __db2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db2.endTransaction();
                }
        }
    }
}
