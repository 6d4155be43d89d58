package app.data.dao;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import entity.ConnectionSessionEntity;
import entity.TrafficSampleEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one of several fixed reads against sessionDao.database, chosen by kind. Kinds 0 to 2 return a
 * single ConnectionSessionEntity or null. Kinds 3 and 4 return a list of them. Kind 5 and every
 * other value return a list of TrafficSampleEntity rows.
 */
public final class SessionQuery implements Callable {
    /**
     * Set once at construction. It picks the branch in call() and also decides whether finalize
     * calls statement.release().
     */
    public final int kind;
    public final SessionDao dao;
    /**
     * Shared by every call() on this instance. Kinds 2 and 3 never call release() on it inside call().
     */
    public final RoomSQLiteQuery statement;

    public SessionQuery(SessionDao sessionDao, RoomSQLiteQuery query, int i) {
        this.kind = i;
        this.dao = sessionDao;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        RoomSQLiteQuery query = this.statement;
        SessionDao sessionDao = this.dao;
        switch (this.kind) {
            case 0:
                Cursor performQuery = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    // Column positions are looked up by name once, before any row is read, so the
                    // row reads below do not depend on the order in which the query selects its
                    // columns.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(performQuery, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(performQuery, "serverId");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(performQuery, "serverName");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(performQuery, "countryCode");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(performQuery, "countryName");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(performQuery, "protocol");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(performQuery, "exitIp");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(performQuery, "startedAt");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(performQuery, "endedAt");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(performQuery, "downloadBytes");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(performQuery, "uploadBytes");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(performQuery, "peakDownloadBps");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(performQuery, "peakUploadBps");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(performQuery, "avgPingMs");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(performQuery, "disconnectReason");
                    // Stays null when the result set is empty, so a missing session is returned as
                    // null rather than raised as an exception.
                    ConnectionSessionEntity connectionSessionEntity = null;
                    // Only the first row is mapped; any further rows the query yields are ignored.
                    if (performQuery.moveToFirst()) {
                        // The nullable columns exitIp, endedAt, avgPingMs and disconnectReason are
                        // checked with isNull, so SQL NULL becomes a Java null. The other columns
                        // are read without that check and are expected to hold a value.
                        connectionSessionEntity = new ConnectionSessionEntity(performQuery.getLong(columnIndex), performQuery.getString(columnIndex2), performQuery.getString(columnIndex3), performQuery.getString(columnIndex4), performQuery.getString(columnIndex5), performQuery.getString(columnIndex6), performQuery.isNull(columnIndex7) ? null : performQuery.getString(columnIndex7), performQuery.getLong(columnIndex8), performQuery.isNull(columnIndex9) ? null : Long.valueOf(performQuery.getLong(columnIndex9)), performQuery.getLong(columnIndex10), performQuery.getLong(columnIndex11), performQuery.getLong(columnIndex12), performQuery.getLong(columnIndex13), performQuery.isNull(columnIndex14) ? null : Integer.valueOf(performQuery.getInt(columnIndex14)), performQuery.isNull(columnIndex15) ? null : performQuery.getString(columnIndex15));
                    }
                    return connectionSessionEntity;
                } finally {
                    // The cursor is closed before statement.release() is called, both on a normal return
                    // and when an exception escapes.
                    performQuery.close();
                    query.release();
                }
            // Same mapping as kind 0, with the same cleanup order in its finally block.
            case 1:
                Cursor performQuery2 = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(performQuery2, "id");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(performQuery2, "serverId");
                    int columnIndex18 = CursorUtil.getColumnIndexOrThrow(performQuery2, "serverName");
                    int columnIndex19 = CursorUtil.getColumnIndexOrThrow(performQuery2, "countryCode");
                    int columnIndex20 = CursorUtil.getColumnIndexOrThrow(performQuery2, "countryName");
                    int columnIndex21 = CursorUtil.getColumnIndexOrThrow(performQuery2, "protocol");
                    int columnIndex22 = CursorUtil.getColumnIndexOrThrow(performQuery2, "exitIp");
                    int columnIndex23 = CursorUtil.getColumnIndexOrThrow(performQuery2, "startedAt");
                    int columnIndex24 = CursorUtil.getColumnIndexOrThrow(performQuery2, "endedAt");
                    int columnIndex25 = CursorUtil.getColumnIndexOrThrow(performQuery2, "downloadBytes");
                    int columnIndex26 = CursorUtil.getColumnIndexOrThrow(performQuery2, "uploadBytes");
                    int columnIndex27 = CursorUtil.getColumnIndexOrThrow(performQuery2, "peakDownloadBps");
                    int columnIndex28 = CursorUtil.getColumnIndexOrThrow(performQuery2, "peakUploadBps");
                    int columnIndex29 = CursorUtil.getColumnIndexOrThrow(performQuery2, "avgPingMs");
                    int columnIndex30 = CursorUtil.getColumnIndexOrThrow(performQuery2, "disconnectReason");
                    ConnectionSessionEntity connectionSessionEntity2 = null;
                    if (performQuery2.moveToFirst()) {
                        connectionSessionEntity2 = new ConnectionSessionEntity(performQuery2.getLong(columnIndex16), performQuery2.getString(columnIndex17), performQuery2.getString(columnIndex18), performQuery2.getString(columnIndex19), performQuery2.getString(columnIndex20), performQuery2.getString(columnIndex21), performQuery2.isNull(columnIndex22) ? null : performQuery2.getString(columnIndex22), performQuery2.getLong(columnIndex23), performQuery2.isNull(columnIndex24) ? null : Long.valueOf(performQuery2.getLong(columnIndex24)), performQuery2.getLong(columnIndex25), performQuery2.getLong(columnIndex26), performQuery2.getLong(columnIndex27), performQuery2.getLong(columnIndex28), performQuery2.isNull(columnIndex29) ? null : Integer.valueOf(performQuery2.getInt(columnIndex29)), performQuery2.isNull(columnIndex30) ? null : performQuery2.getString(columnIndex30));
                    }
                    return connectionSessionEntity2;
                } finally {
                    performQuery2.close();
                    query.release();
                }
            // Same single-row mapping as kind 0, but the finally block only closes the cursor;
            // statement.release() is left to finalize.
            case 2:
                Cursor performQuery3 = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    int columnIndex31 = CursorUtil.getColumnIndexOrThrow(performQuery3, "id");
                    int columnIndex32 = CursorUtil.getColumnIndexOrThrow(performQuery3, "serverId");
                    int columnIndex33 = CursorUtil.getColumnIndexOrThrow(performQuery3, "serverName");
                    int columnIndex34 = CursorUtil.getColumnIndexOrThrow(performQuery3, "countryCode");
                    int columnIndex35 = CursorUtil.getColumnIndexOrThrow(performQuery3, "countryName");
                    int columnIndex36 = CursorUtil.getColumnIndexOrThrow(performQuery3, "protocol");
                    int columnIndex37 = CursorUtil.getColumnIndexOrThrow(performQuery3, "exitIp");
                    int columnIndex38 = CursorUtil.getColumnIndexOrThrow(performQuery3, "startedAt");
                    int columnIndex39 = CursorUtil.getColumnIndexOrThrow(performQuery3, "endedAt");
                    int columnIndex40 = CursorUtil.getColumnIndexOrThrow(performQuery3, "downloadBytes");
                    int columnIndex41 = CursorUtil.getColumnIndexOrThrow(performQuery3, "uploadBytes");
                    int columnIndex42 = CursorUtil.getColumnIndexOrThrow(performQuery3, "peakDownloadBps");
                    int columnIndex43 = CursorUtil.getColumnIndexOrThrow(performQuery3, "peakUploadBps");
                    int columnIndex44 = CursorUtil.getColumnIndexOrThrow(performQuery3, "avgPingMs");
                    int columnIndex45 = CursorUtil.getColumnIndexOrThrow(performQuery3, "disconnectReason");
                    ConnectionSessionEntity connectionSessionEntity3 = null;
                    if (performQuery3.moveToFirst()) {
                        connectionSessionEntity3 = new ConnectionSessionEntity(performQuery3.getLong(columnIndex31), performQuery3.getString(columnIndex32), performQuery3.getString(columnIndex33), performQuery3.getString(columnIndex34), performQuery3.getString(columnIndex35), performQuery3.getString(columnIndex36), performQuery3.isNull(columnIndex37) ? null : performQuery3.getString(columnIndex37), performQuery3.getLong(columnIndex38), performQuery3.isNull(columnIndex39) ? null : Long.valueOf(performQuery3.getLong(columnIndex39)), performQuery3.getLong(columnIndex40), performQuery3.getLong(columnIndex41), performQuery3.getLong(columnIndex42), performQuery3.getLong(columnIndex43), performQuery3.isNull(columnIndex44) ? null : Integer.valueOf(performQuery3.getInt(columnIndex44)), performQuery3.isNull(columnIndex45) ? null : performQuery3.getString(columnIndex45));
                    }
                    return connectionSessionEntity3;
                } finally {
                    performQuery3.close();
                }
            // List read like kind 4, but statement.release() is called on neither path here and is left
            // to finalize.
            case 3:
                Cursor performQuery4 = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    int columnIndex46 = CursorUtil.getColumnIndexOrThrow(performQuery4, "id");
                    int columnIndex47 = CursorUtil.getColumnIndexOrThrow(performQuery4, "serverId");
                    int columnIndex48 = CursorUtil.getColumnIndexOrThrow(performQuery4, "serverName");
                    int columnIndex49 = CursorUtil.getColumnIndexOrThrow(performQuery4, "countryCode");
                    int columnIndex50 = CursorUtil.getColumnIndexOrThrow(performQuery4, "countryName");
                    int columnIndex51 = CursorUtil.getColumnIndexOrThrow(performQuery4, "protocol");
                    int columnIndex52 = CursorUtil.getColumnIndexOrThrow(performQuery4, "exitIp");
                    int columnIndex53 = CursorUtil.getColumnIndexOrThrow(performQuery4, "startedAt");
                    int columnIndex54 = CursorUtil.getColumnIndexOrThrow(performQuery4, "endedAt");
                    int columnIndex55 = CursorUtil.getColumnIndexOrThrow(performQuery4, "downloadBytes");
                    int columnIndex56 = CursorUtil.getColumnIndexOrThrow(performQuery4, "uploadBytes");
                    int columnIndex57 = CursorUtil.getColumnIndexOrThrow(performQuery4, "peakDownloadBps");
                    int columnIndex58 = CursorUtil.getColumnIndexOrThrow(performQuery4, "peakUploadBps");
                    int columnIndex59 = CursorUtil.getColumnIndexOrThrow(performQuery4, "avgPingMs");
                    int columnIndex60 = CursorUtil.getColumnIndexOrThrow(performQuery4, "disconnectReason");
                    // Sized to the row count up front. An empty result gives an empty list, never
                    // null.
                    ArrayList arrayList = new ArrayList(performQuery4.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one and the loop stops after the last row.
                    while (performQuery4.moveToNext()) {
                        arrayList.add(new ConnectionSessionEntity(performQuery4.getLong(columnIndex46), performQuery4.getString(columnIndex47), performQuery4.getString(columnIndex48), performQuery4.getString(columnIndex49), performQuery4.getString(columnIndex50), performQuery4.getString(columnIndex51), performQuery4.isNull(columnIndex52) ? null : performQuery4.getString(columnIndex52), performQuery4.getLong(columnIndex53), performQuery4.isNull(columnIndex54) ? null : Long.valueOf(performQuery4.getLong(columnIndex54)), performQuery4.getLong(columnIndex55), performQuery4.getLong(columnIndex56), performQuery4.getLong(columnIndex57), performQuery4.getLong(columnIndex58), performQuery4.isNull(columnIndex59) ? null : Integer.valueOf(performQuery4.getInt(columnIndex59)), performQuery4.isNull(columnIndex60) ? null : performQuery4.getString(columnIndex60)));
                    }
                    // Closing here and again in the catch gives the same guarantee as a finally
                    // block: the cursor is closed whichever way the block exits.
                    performQuery4.close();
                    return arrayList;
                } catch (Throwable th) {
                    performQuery4.close();
                    throw th;
                }
            // Same list mapping as kind 3, but this branch also calls statement.release() on both paths.
            case 4:
                Cursor performQuery5 = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    int columnIndex61 = CursorUtil.getColumnIndexOrThrow(performQuery5, "id");
                    int columnIndex62 = CursorUtil.getColumnIndexOrThrow(performQuery5, "serverId");
                    int columnIndex63 = CursorUtil.getColumnIndexOrThrow(performQuery5, "serverName");
                    int columnIndex64 = CursorUtil.getColumnIndexOrThrow(performQuery5, "countryCode");
                    int columnIndex65 = CursorUtil.getColumnIndexOrThrow(performQuery5, "countryName");
                    int columnIndex66 = CursorUtil.getColumnIndexOrThrow(performQuery5, "protocol");
                    int columnIndex67 = CursorUtil.getColumnIndexOrThrow(performQuery5, "exitIp");
                    int columnIndex68 = CursorUtil.getColumnIndexOrThrow(performQuery5, "startedAt");
                    int columnIndex69 = CursorUtil.getColumnIndexOrThrow(performQuery5, "endedAt");
                    int columnIndex70 = CursorUtil.getColumnIndexOrThrow(performQuery5, "downloadBytes");
                    int columnIndex71 = CursorUtil.getColumnIndexOrThrow(performQuery5, "uploadBytes");
                    int columnIndex72 = CursorUtil.getColumnIndexOrThrow(performQuery5, "peakDownloadBps");
                    int columnIndex73 = CursorUtil.getColumnIndexOrThrow(performQuery5, "peakUploadBps");
                    int columnIndex74 = CursorUtil.getColumnIndexOrThrow(performQuery5, "avgPingMs");
                    int columnIndex75 = CursorUtil.getColumnIndexOrThrow(performQuery5, "disconnectReason");
                    ArrayList arrayList2 = new ArrayList(performQuery5.getCount());
                    while (performQuery5.moveToNext()) {
                        arrayList2.add(new ConnectionSessionEntity(performQuery5.getLong(columnIndex61), performQuery5.getString(columnIndex62), performQuery5.getString(columnIndex63), performQuery5.getString(columnIndex64), performQuery5.getString(columnIndex65), performQuery5.getString(columnIndex66), performQuery5.isNull(columnIndex67) ? null : performQuery5.getString(columnIndex67), performQuery5.getLong(columnIndex68), performQuery5.isNull(columnIndex69) ? null : Long.valueOf(performQuery5.getLong(columnIndex69)), performQuery5.getLong(columnIndex70), performQuery5.getLong(columnIndex71), performQuery5.getLong(columnIndex72), performQuery5.getLong(columnIndex73), performQuery5.isNull(columnIndex74) ? null : Integer.valueOf(performQuery5.getInt(columnIndex74)), performQuery5.isNull(columnIndex75) ? null : performQuery5.getString(columnIndex75)));
                    }
                    // The cursor is closed first and statement.release() is called second, the same
                    // order as in the catch below.
                    performQuery5.close();
                    query.release();
                    return arrayList2;
                } catch (Throwable th2) {
                    performQuery5.close();
                    query.release();
                    throw th2;
                }
            // Traffic samples. All seven columns are read as long with no isNull check, so each
            // one is expected to be non-null.
            case 5:
                Cursor performQuery6 = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    int columnIndex76 = CursorUtil.getColumnIndexOrThrow(performQuery6, "id");
                    int columnIndex77 = CursorUtil.getColumnIndexOrThrow(performQuery6, "sessionId");
                    int columnIndex78 = CursorUtil.getColumnIndexOrThrow(performQuery6, "timestamp");
                    int columnIndex79 = CursorUtil.getColumnIndexOrThrow(performQuery6, "downloadBps");
                    int columnIndex80 = CursorUtil.getColumnIndexOrThrow(performQuery6, "uploadBps");
                    int columnIndex81 = CursorUtil.getColumnIndexOrThrow(performQuery6, "totalDownloadBytes");
                    int columnIndex82 = CursorUtil.getColumnIndexOrThrow(performQuery6, "totalUploadBytes");
                    ArrayList arrayList3 = new ArrayList(performQuery6.getCount());
                    while (performQuery6.moveToNext()) {
                        // Argument order must follow the TrafficSampleEntity constructor: id,
                        // sessionId, timestamp, the two per-second rates, then the two byte
                        // totals.
                        arrayList3.add(new TrafficSampleEntity(performQuery6.getLong(columnIndex76), performQuery6.getLong(columnIndex77), performQuery6.getLong(columnIndex78), performQuery6.getLong(columnIndex79), performQuery6.getLong(columnIndex80), performQuery6.getLong(columnIndex81), performQuery6.getLong(columnIndex82)));
                    }
                    performQuery6.close();
                    query.release();
                    return arrayList3;
                } catch (Throwable th3) {
                    performQuery6.close();
                    query.release();
                    throw th3;
                }
            // Catches every kind other than 0 to 5, not just 6. It maps rows the same way as kind
            // 5.
            default:
                Cursor performQuery7 = DBUtil.query((FastVpnDatabase_Impl) sessionDao.database, query, false);
                try {
                    int columnIndex83 = CursorUtil.getColumnIndexOrThrow(performQuery7, "id");
                    int columnIndex84 = CursorUtil.getColumnIndexOrThrow(performQuery7, "sessionId");
                    int columnIndex85 = CursorUtil.getColumnIndexOrThrow(performQuery7, "timestamp");
                    int columnIndex86 = CursorUtil.getColumnIndexOrThrow(performQuery7, "downloadBps");
                    int columnIndex87 = CursorUtil.getColumnIndexOrThrow(performQuery7, "uploadBps");
                    int columnIndex88 = CursorUtil.getColumnIndexOrThrow(performQuery7, "totalDownloadBytes");
                    int columnIndex89 = CursorUtil.getColumnIndexOrThrow(performQuery7, "totalUploadBytes");
                    ArrayList arrayList4 = new ArrayList(performQuery7.getCount());
                    while (performQuery7.moveToNext()) {
                        arrayList4.add(new TrafficSampleEntity(performQuery7.getLong(columnIndex83), performQuery7.getLong(columnIndex84), performQuery7.getLong(columnIndex85), performQuery7.getLong(columnIndex86), performQuery7.getLong(columnIndex87), performQuery7.getLong(columnIndex88), performQuery7.getLong(columnIndex89)));
                    }
                    performQuery7.close();
                    query.release();
                    return arrayList4;
                } catch (Throwable th4) {
                    performQuery7.close();
                    query.release();
                    throw th4;
                }
        }
    }

    // Kinds 2 and 3 release their statement here instead of after each query.
    @Override
    public void finalize() throws Throwable {
        // Kinds 2 and 3 skip super.finalize(); every other kind runs only super.finalize(). The
        // garbage collector decides when finalize runs, and it may never run. So for kinds 2 and
        // 3, statement.release() has no fixed point after call().
        switch (this.kind) {
            case 2:
                this.statement.release();
                return;
            case 3:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
