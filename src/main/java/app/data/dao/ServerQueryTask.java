package app.data.dao;

import R1.w_2;

import U5.n_2;

import android.database.Cursor;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.ServerEntity;

public final class ServerQueryTask implements Callable {

    public final int kind;
    public final w_2 query;
    public final ConfigDao owner;

    /**
     * The kind picks the result shape. 0 returns a list with the query released in finalize(). 1
     * returns a list with the query released after call(). Any other value returns a single row.
     */
    public ServerQueryTask(ConfigDao dao, w_2 roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.owner = dao;
        query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        ServerEntity serverEntity;
        switch (this.kind) {
            case 0:
                Cursor query = n_2.M((FastVpnDatabase_Impl) this.owner.database, this.query);
                try {
                    // Columns are found by name once, before any row is read, so the entity does
                    // not depend on the column order of the query.
                    int columnIndex = m2.e_2.F(query, "id");
                    int columnIndex2 = m2.e_2.F(query, "name");
                    int columnIndex3 = m2.e_2.F(query, "countryCode");
                    int columnIndex4 = m2.e_2.F(query, "countryName");
                    int columnIndex5 = m2.e_2.F(query, "city");
                    int columnIndex6 = m2.e_2.F(query, "host");
                    int columnIndex7 = m2.e_2.F(query, "port");
                    int columnIndex8 = m2.e_2.F(query, "protocol");
                    int columnIndex9 = m2.e_2.F(query, "encryptedConfig");
                    int columnIndex10 = m2.e_2.F(query, "ping");
                    int columnIndex11 = m2.e_2.F(query, "load");
                    int columnIndex12 = m2.e_2.F(query, "isFree");
                    int columnIndex13 = m2.e_2.F(query, "isRewarded");
                    int columnIndex14 = m2.e_2.F(query, "isPremium");
                    int columnIndex15 = m2.e_2.F(query, "tags");
                    int columnIndex16 = m2.e_2.F(query, "failureRate");
                    int columnIndex17 = m2.e_2.F(query, "updatedAt");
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
                Cursor query2 = n_2.M((FastVpnDatabase_Impl) this.owner.database, this.query);
                try {
                    int columnIndex18 = m2.e_2.F(query2, "id");
                    int columnIndex19 = m2.e_2.F(query2, "name");
                    int columnIndex20 = m2.e_2.F(query2, "countryCode");
                    int columnIndex21 = m2.e_2.F(query2, "countryName");
                    int columnIndex22 = m2.e_2.F(query2, "city");
                    int columnIndex23 = m2.e_2.F(query2, "host");
                    int columnIndex24 = m2.e_2.F(query2, "port");
                    int columnIndex25 = m2.e_2.F(query2, "protocol");
                    int columnIndex26 = m2.e_2.F(query2, "encryptedConfig");
                    int columnIndex27 = m2.e_2.F(query2, "ping");
                    int columnIndex28 = m2.e_2.F(query2, "load");
                    int columnIndex29 = m2.e_2.F(query2, "isFree");
                    int columnIndex30 = m2.e_2.F(query2, "isRewarded");
                    int columnIndex31 = m2.e_2.F(query2, "isPremium");
                    int columnIndex32 = m2.e_2.F(query2, "tags");
                    int columnIndex33 = m2.e_2.F(query2, "failureRate");
                    int columnIndex34 = m2.e_2.F(query2, "updatedAt");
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
                    this.query.l();
                }
            default:
                Cursor query3 = n_2.M((FastVpnDatabase_Impl) this.owner.database, this.query);
                try {
                    int columnIndex35 = m2.e_2.F(query3, "id");
                    int columnIndex36 = m2.e_2.F(query3, "name");
                    int columnIndex37 = m2.e_2.F(query3, "countryCode");
                    int columnIndex38 = m2.e_2.F(query3, "countryName");
                    int columnIndex39 = m2.e_2.F(query3, "city");
                    int columnIndex40 = m2.e_2.F(query3, "host");
                    int columnIndex41 = m2.e_2.F(query3, "port");
                    int columnIndex42 = m2.e_2.F(query3, "protocol");
                    int columnIndex43 = m2.e_2.F(query3, "encryptedConfig");
                    int columnIndex44 = m2.e_2.F(query3, "ping");
                    int columnIndex45 = m2.e_2.F(query3, "load");
                    int columnIndex46 = m2.e_2.F(query3, "isFree");
                    int columnIndex47 = m2.e_2.F(query3, "isRewarded");
                    int columnIndex48 = m2.e_2.F(query3, "isPremium");
                    int columnIndex49 = m2.e_2.F(query3, "tags");
                    int columnIndex50 = m2.e_2.F(query3, "failureRate");
                    int columnIndex51 = m2.e_2.F(query3, "updatedAt");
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
                    this.query.l();
                }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                // The list query is released only once this task is collected.
                query.l();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
