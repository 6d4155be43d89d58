package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ServerStatement extends SharedSQLiteStatement {
    private final String query;

    public ServerStatement(RoomDatabase database, String query) {
        super(database);
        this.query = query;
    }

    @Override
    protected String createQuery() {
        return this.query;
    }
}
