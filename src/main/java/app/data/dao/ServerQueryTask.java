/*
 * Reads rows of server records into ServerEntity objects as a Callable, with kind choosing the
 * result shape: 0 and 1 return an ArrayList of every row, and any other value returns the first
 * row or null. Each branch runs the owner's RoomDatabase query through DBUtil.query, looks up
 * seventeen columns by name, and builds entities in the same argument order. The cursor is closed
 * in a finally block in every branch. Kinds other than 0 also release the RoomSQLiteQuery once the
 * cursor is closed, while kind 0 keeps it until finalize, so only a kind 0 task can run its query
 * more than once.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.ServerEntity;

public final class ServerQueryTask implements Callable {

    /**
     * Selects the branch in both call() and finalize(), so the two switches must stay in step: a
     * kind that releases in one must not release in the other.
     */
    public final int kind;
    public final RoomSQLiteQuery query;
    public final ServerDao owner;

    /**
     * Parameters arrive in a different order from the fields (dao, query, kind), so callers must
     * pass the kind last.
     */
    public ServerQueryTask(ServerDao dao, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.owner = dao;
        query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        ServerEntity serverEntity;
        switch (this.kind) {
            case 0:
                // The false argument tells DBUtil not to copy the cursor into memory, so rows are
                // read straight from the live cursor until it is closed.
                Cursor cursor = DBUtil.query(this.owner.database, this.query, false);
                try {
                    // Every index is resolved before any row is read, so a missing column throws
                    // here and no partial list is built; the finally block still closes the
                    // cursor.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int encryptedConfigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryptedConfig");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFree");
                    int isRewardedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRewarded");
                    int isPremiumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPremium");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                    int failureRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failureRate");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    // The capacity comes from the row count, and a query with no rows returns an
                    // empty list, never null.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String countryCode = cursor.getString(countryCodeIndex);
                        String countryName = cursor.getString(countryNameIndex);
                        // encryptedConfig starts as null and is overwritten only for a non-NULL
                        // column, which gives the same result as the conditional reads used for
                        // city and ping.
                        String encryptedConfig = null;
                        String city = cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex);
                        String host = cursor.getString(hostIndex);
                        int port = cursor.getInt(portIndex);
                        String protocol = cursor.getString(protocolIndex);
                        if (!cursor.isNull(encryptedConfigIndex)) {
                            encryptedConfig = cursor.getString(encryptedConfigIndex);
                        }
                        // ping is boxed so that a NULL column stays null instead of turning into 0
                        // as getInt would give.
                        Integer ping = cursor.isNull(pingIndex) ? null : Integer.valueOf(cursor.getInt(pingIndex));
                        // The three flags are stored as integers, and any nonzero value reads as
                        // true: a stored 1 or 2 gives true, 0 gives false. Arguments are
                        // positional, so they must follow the ServerEntity constructor order
                        // exactly.
                        result.add(new ServerEntity(id, name, countryCode, countryName, city, host, port, protocol, encryptedConfig, ping, cursor.getInt(loadIndex), cursor.getInt(isFreeIndex) != 0, cursor.getInt(isRewardedIndex) != 0, cursor.getInt(isPremiumIndex) != 0, cursor.getString(tagsIndex), cursor.getFloat(failureRateIndex), cursor.getLong(updatedAtIndex)));
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here; the query stays live for later calls and is
                    // released in finalize.
                    cursor.close();
                }
            // Same mapping as kind 0, but the query is handed back to Room after one run.
            case 1:
                Cursor cursor2 = DBUtil.query(this.owner.database, this.query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "name");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "countryName");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "city");
                    int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "host");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "port");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "protocol");
                    int encryptedConfigIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "encryptedConfig");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "ping");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "load");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isFree");
                    int isRewardedIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isRewarded");
                    int isPremiumIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "isPremium");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "tags");
                    int failureRateIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "failureRate");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "updatedAt");
                    ArrayList result = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        String id = cursor2.getString(idIndex);
                        String name = cursor2.getString(nameIndex);
                        String countryCode = cursor2.getString(countryCodeIndex);
                        String countryName = cursor2.getString(countryNameIndex);
                        String city = cursor2.isNull(cityIndex) ? null : cursor2.getString(cityIndex);
                        String host = cursor2.getString(hostIndex);
                        int port = cursor2.getInt(portIndex);
                        String protocol = cursor2.getString(protocolIndex);
                        // Nullable columns (city, encryptedConfig, ping) are checked with isNull
                        // first; the other columns are read directly.
                        String encryptedConfig = cursor2.isNull(encryptedConfigIndex) ? null : cursor2.getString(encryptedConfigIndex);
                        Integer ping = cursor2.isNull(pingIndex) ? null : Integer.valueOf(cursor2.getInt(pingIndex));
                        result.add(new ServerEntity(id, name, countryCode, countryName, city, host, port, protocol, encryptedConfig, ping, cursor2.getInt(loadIndex), cursor2.getInt(isFreeIndex) != 0, cursor2.getInt(isRewardedIndex) != 0, cursor2.getInt(isPremiumIndex) != 0, cursor2.getString(tagsIndex), cursor2.getFloat(failureRateIndex), cursor2.getLong(updatedAtIndex)));
                    }
                    return result;
                } finally {
                    cursor2.close();
                    // Release comes after close and also runs when mapping throws, so the query
                    // must not be reused after this call returns.
                    this.query.release();
                }
            default:
                // Single-result branch: same column lookup, but only the cursor's first row is
                // turned into an entity.
                Cursor cursor3 = DBUtil.query(this.owner.database, this.query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "name");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "countryName");
                    int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "city");
                    int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "host");
                    int portIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "port");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "protocol");
                    int encryptedConfigIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "encryptedConfig");
                    int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "ping");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "load");
                    int isFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "isFree");
                    int isRewardedIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "isRewarded");
                    int isPremiumIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "isPremium");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "tags");
                    int failureRateIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "failureRate");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "updatedAt");
                    // moveToFirst reads only the first row, and any further rows are ignored. With
                    // zero rows it returns false, and the method returns null instead of throwing.
                    if (cursor3.moveToFirst()) {
                        String id = cursor3.getString(idIndex);
                        String name = cursor3.getString(nameIndex);
                        String countryCode = cursor3.getString(countryCodeIndex);
                        String countryName = cursor3.getString(countryNameIndex);
                        String city = cursor3.isNull(cityIndex) ? null : cursor3.getString(cityIndex);
                        String host = cursor3.getString(hostIndex);
                        int port = cursor3.getInt(portIndex);
                        String protocol = cursor3.getString(protocolIndex);
                        String encryptedConfig = cursor3.isNull(encryptedConfigIndex) ? null : cursor3.getString(encryptedConfigIndex);
                        Integer ping = cursor3.isNull(pingIndex) ? null : Integer.valueOf(cursor3.getInt(pingIndex));
                        serverEntity = new ServerEntity(id, name, countryCode, countryName, city, host, port, protocol, encryptedConfig, ping, cursor3.getInt(loadIndex), cursor3.getInt(isFreeIndex) != 0, cursor3.getInt(isRewardedIndex) != 0, cursor3.getInt(isPremiumIndex) != 0, cursor3.getString(tagsIndex), cursor3.getFloat(failureRateIndex), cursor3.getLong(updatedAtIndex));
                    } else {
                        serverEntity = null;
                    }
                    // Callers of this kind must handle a null result for a missing row.
                    return serverEntity;
                } finally {
                    cursor3.close();
                    // Released in the same way as kind 1, so the query is handed back even when
                    // the lookup finds nothing.
                    this.query.release();
                }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // Mirrors the release rule in call(): only kind 0 still holds its query when the task is
        // collected.
        switch (this.kind) {
            case 0:
                // The list query is released only once this task is collected.
                query.release();
                return;
            // Kinds 1 and above already released their query at the end of call(), so only the
            // default finalize runs here.
            default:
                super.finalize();
                return;
        }
    }
}
