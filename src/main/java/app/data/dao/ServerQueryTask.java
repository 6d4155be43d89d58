package app.data.dao;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.ServerEntity;

public final class ServerQueryTask implements Callable {

    public final int kind;
    public final RoomSQLiteQuery query;
    public final ServerDao owner;

    /**
     * The kind picks the result shape. 0 returns a list with the query released in finalize(). 1
     * returns a list with the query released after call(). Any other value returns a single row.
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
                Cursor query = DBUtil.query((FastVpnDatabase_Impl) this.owner.database, this.query, false);
                try {
                    // Columns are found by name once, before any row is read, so the entity does
                    // not depend on the column order of the query.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "countryCode");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "countryName");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "city");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "host");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "port");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "protocol");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "encryptedConfig");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "ping");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "load");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "isFree");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "isRewarded");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query, "isPremium");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query, "failureRate");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query, "updatedAt");
                    // The row count only sets the initial capacity. An empty result returns an
                    // empty list, not null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.getString(columnIndex);
                        String string2 = query.getString(columnIndex2);
                        String string3 = query.getString(columnIndex3);
                        String string4 = query.getString(columnIndex4);
                        String str2 = null;
                        // Only city, encryptedConfig and ping are checked for NULL. Every other
                        // column is read directly, so those are expected to hold values.
                        String string5 = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                        String string6 = query.getString(columnIndex6);
                        int i = query.getInt(columnIndex7);
                        String string7 = query.getString(columnIndex8);
                        if (!query.isNull(columnIndex9)) {
                            str2 = query.getString(columnIndex9);
                        }
                        // Ping is boxed so that a NULL stays null instead of becoming 0.
                        Integer num = query.isNull(columnIndex10) ? null : Integer.valueOf(query.getInt(columnIndex10));
                        // isFree, isRewarded and isPremium are stored as integers, and any
                        // non-zero value reads as true.
                        arrayList.add(new ServerEntity(string, string2, string3, string4, string5, string6, i, string7, str2, num, query.getInt(columnIndex11), query.getInt(columnIndex12) != 0, query.getInt(columnIndex13) != 0, query.getInt(columnIndex14) != 0, query.getString(columnIndex15), query.getFloat(columnIndex16), query.getLong(columnIndex17)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            case 1:
                Cursor query2 = DBUtil.query((FastVpnDatabase_Impl) this.owner.database, this.query, false);
                try {
                    int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndex19 = CursorUtil.getColumnIndexOrThrow(query2, "name");
                    int columnIndex20 = CursorUtil.getColumnIndexOrThrow(query2, "countryCode");
                    int columnIndex21 = CursorUtil.getColumnIndexOrThrow(query2, "countryName");
                    int columnIndex22 = CursorUtil.getColumnIndexOrThrow(query2, "city");
                    int columnIndex23 = CursorUtil.getColumnIndexOrThrow(query2, "host");
                    int columnIndex24 = CursorUtil.getColumnIndexOrThrow(query2, "port");
                    int columnIndex25 = CursorUtil.getColumnIndexOrThrow(query2, "protocol");
                    int columnIndex26 = CursorUtil.getColumnIndexOrThrow(query2, "encryptedConfig");
                    int columnIndex27 = CursorUtil.getColumnIndexOrThrow(query2, "ping");
                    int columnIndex28 = CursorUtil.getColumnIndexOrThrow(query2, "load");
                    int columnIndex29 = CursorUtil.getColumnIndexOrThrow(query2, "isFree");
                    int columnIndex30 = CursorUtil.getColumnIndexOrThrow(query2, "isRewarded");
                    int columnIndex31 = CursorUtil.getColumnIndexOrThrow(query2, "isPremium");
                    int columnIndex32 = CursorUtil.getColumnIndexOrThrow(query2, "tags");
                    int columnIndex33 = CursorUtil.getColumnIndexOrThrow(query2, "failureRate");
                    int columnIndex34 = CursorUtil.getColumnIndexOrThrow(query2, "updatedAt");
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        String string8 = query2.getString(columnIndex18);
                        String string9 = query2.getString(columnIndex19);
                        String string10 = query2.getString(columnIndex20);
                        String string11 = query2.getString(columnIndex21);
                        String string12 = query2.isNull(columnIndex22) ? null : query2.getString(columnIndex22);
                        String string13 = query2.getString(columnIndex23);
                        int i2 = query2.getInt(columnIndex24);
                        String string14 = query2.getString(columnIndex25);
                        String string15 = query2.isNull(columnIndex26) ? null : query2.getString(columnIndex26);
                        Integer num2 = query2.isNull(columnIndex27) ? null : Integer.valueOf(query2.getInt(columnIndex27));
                        arrayList2.add(new ServerEntity(string8, string9, string10, string11, string12, string13, i2, string14, string15, num2, query2.getInt(columnIndex28), query2.getInt(columnIndex29) != 0, query2.getInt(columnIndex30) != 0, query2.getInt(columnIndex31) != 0, query2.getString(columnIndex32), query2.getFloat(columnIndex33), query2.getLong(columnIndex34)));
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                    // This query is released right after the first call(), so kind 1 can run only
                    // once.
                    this.query.release();
                }
            default:
                Cursor query3 = DBUtil.query((FastVpnDatabase_Impl) this.owner.database, this.query, false);
                try {
                    int columnIndex35 = CursorUtil.getColumnIndexOrThrow(query3, "id");
                    int columnIndex36 = CursorUtil.getColumnIndexOrThrow(query3, "name");
                    int columnIndex37 = CursorUtil.getColumnIndexOrThrow(query3, "countryCode");
                    int columnIndex38 = CursorUtil.getColumnIndexOrThrow(query3, "countryName");
                    int columnIndex39 = CursorUtil.getColumnIndexOrThrow(query3, "city");
                    int columnIndex40 = CursorUtil.getColumnIndexOrThrow(query3, "host");
                    int columnIndex41 = CursorUtil.getColumnIndexOrThrow(query3, "port");
                    int columnIndex42 = CursorUtil.getColumnIndexOrThrow(query3, "protocol");
                    int columnIndex43 = CursorUtil.getColumnIndexOrThrow(query3, "encryptedConfig");
                    int columnIndex44 = CursorUtil.getColumnIndexOrThrow(query3, "ping");
                    int columnIndex45 = CursorUtil.getColumnIndexOrThrow(query3, "load");
                    int columnIndex46 = CursorUtil.getColumnIndexOrThrow(query3, "isFree");
                    int columnIndex47 = CursorUtil.getColumnIndexOrThrow(query3, "isRewarded");
                    int columnIndex48 = CursorUtil.getColumnIndexOrThrow(query3, "isPremium");
                    int columnIndex49 = CursorUtil.getColumnIndexOrThrow(query3, "tags");
                    int columnIndex50 = CursorUtil.getColumnIndexOrThrow(query3, "failureRate");
                    int columnIndex51 = CursorUtil.getColumnIndexOrThrow(query3, "updatedAt");
                    // Only the first row is used. Any further rows are ignored, and an empty
                    // result returns null.
                    if (query3.moveToFirst()) {
                        String serverId = query3.getString(columnIndex35);
                        String string16 = query3.getString(columnIndex36);
                        String string17 = query3.getString(columnIndex37);
                        String string18 = query3.getString(columnIndex38);
                        String string19 = query3.isNull(columnIndex39) ? null : query3.getString(columnIndex39);
                        String string20 = query3.getString(columnIndex40);
                        int i3 = query3.getInt(columnIndex41);
                        String string21 = query3.getString(columnIndex42);
                        String string22 = query3.isNull(columnIndex43) ? null : query3.getString(columnIndex43);
                        Integer valueOf = query3.isNull(columnIndex44) ? null : Integer.valueOf(query3.getInt(columnIndex44));
                        serverEntity = new ServerEntity(serverId, string16, string17, string18, string19, string20, i3, string21, string22, valueOf, query3.getInt(columnIndex45), query3.getInt(columnIndex46) != 0, query3.getInt(columnIndex47) != 0, query3.getInt(columnIndex48) != 0, query3.getString(columnIndex49), query3.getFloat(columnIndex50), query3.getLong(columnIndex51));
                    } else {
                        serverEntity = null;
                    }
                    return serverEntity;
                } finally {
                    query3.close();
                    // As with kind 1, the query is released after the first call(), so the task
                    // cannot be run again.
                    this.query.release();
                }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                // The list query is released only once this task is collected.
                query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
