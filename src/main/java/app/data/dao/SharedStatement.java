/*
 * Gives SharedSQLiteStatement a fixed SQL string, so one class serves every DAO's prepared UPDATE
 * and DELETE statements.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SharedStatement extends SharedSQLiteStatement {
    private final String query;

    public SharedStatement(RoomDatabase database, String query) {
        super(database);
        this.query = query;
    }

    @Override
    protected String createQuery() {
        return this.query;
    }
}
