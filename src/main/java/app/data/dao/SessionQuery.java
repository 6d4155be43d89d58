/*
 * Maps the rows of a prepared query on the dao's database into entity objects, using one Callable
 * whose int kind picks both the row shape and when the statement is released. Each branch of
 * call() opens a cursor from the statement and looks up every column index by name before reading
 * any row. It then builds ConnectionSessionEntity or TrafficSampleEntity values and closes the
 * cursor on both the normal and the throwing path. Kinds 0, 1, 4, 5 and the default also release
 * the statement inside call(), while kinds 2 and 3 do so only in finalize. The dao and statement
 * are shared by every call on one instance, and nothing is cached between calls.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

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
    /**
     * Only its database field is used, and it is read afresh on every call() rather than captured
     * in the constructor.
     */
    public final SessionDao dao;
    /**
     * Shared by every call() on this instance. Kinds 2 and 3 never call release() on it inside call().
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores its arguments as they are, with no checks. Kind may be any int, and a value outside 0
     * to 5 simply selects the default branch of call(). A null dao fails only when call() reads
     * its database.
     */
    public SessionQuery(SessionDao sessionDao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = sessionDao;
        this.statement = query;
    }

    /**
     * Returns Object because the branches yield different types: a ConnectionSessionEntity or
     * null, or an ArrayList of one entity type. Callers must cast according to the kind they built
     * the instance with.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        RoomSQLiteQuery query = this.statement;
        SessionDao sessionDao = this.dao;
        // There is no break because every case ends in a return or a throw from inside its try, so
        // no branch falls through into the next.
        switch (this.kind) {
            case 0:
                // The try starts after this line, so if the query itself throws there is no cursor
                // yet, and neither close() nor the finally block below is reached.
                Cursor cursor = DBUtil.query(sessionDao.database, query, false);
                try {
                    // All fifteen indices are looked up before any row is read. A result set
                    // missing one of these column names throws here, and the finally still closes
                    // the cursor and releases the statement.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverName");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
                    int exitIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exitIp");
                    int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startedAt");
                    int endedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endedAt");
                    int downloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBytes");
                    int uploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadBytes");
                    int peakDownloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "peakDownloadBps");
                    int peakUploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "peakUploadBps");
                    int avgPingMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avgPingMs");
                    int disconnectReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "disconnectReason");
                    ConnectionSessionEntity session = null;
                    // moveToFirst() is false on an empty result, which leaves session null. When
                    // several rows come back, only the first is mapped and the rest are ignored.
                    if (cursor.moveToFirst()) {
                        // Only exitIp, endedAt, avgPingMs and disconnectReason are checked with
                        // isNull and passed as null. The other eleven columns are read directly,
                        // so a NULL in them is not turned into a Java null here. For example, a
                        // row with endedAt NULL yields an entity whose endedAt argument is null,
                        // while startedAt is still read as a long.
                        session = new ConnectionSessionEntity(cursor.getLong(idIndex), cursor.getString(serverIdIndex), cursor.getString(serverNameIndex), cursor.getString(countryCodeIndex), cursor.getString(countryNameIndex), cursor.getString(protocolIndex), cursor.isNull(exitIpIndex) ? null : cursor.getString(exitIpIndex), cursor.getLong(startedAtIndex), cursor.isNull(endedAtIndex) ? null : Long.valueOf(cursor.getLong(endedAtIndex)), cursor.getLong(downloadBytesIndex), cursor.getLong(uploadBytesIndex), cursor.getLong(peakDownloadBpsIndex), cursor.getLong(peakUploadBpsIndex), cursor.isNull(avgPingMsIndex) ? null : Integer.valueOf(cursor.getInt(avgPingMsIndex)), cursor.isNull(disconnectReasonIndex) ? null : cursor.getString(disconnectReasonIndex));
                    }
                    // Returning from inside try still runs the finally before the value reaches
                    // the caller.
                    return session;
                } finally {
                    // The cursor is closed before statement.release() is called, both on a normal return
                    // and when an exception escapes.
                    cursor.close();
                    query.release();
                }
            // The code is identical to kind 0, so any difference in result between the two kinds
            // comes only from the statement the instance was built with.
            case 1:
                Cursor cursor2 = DBUtil.query(sessionDao.database, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "serverId");
                    int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "serverName");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "countryName");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "protocol");
                    int exitIpIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "exitIp");
                    int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "startedAt");
                    int endedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "endedAt");
                    int downloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "downloadBytes");
                    int uploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "uploadBytes");
                    int peakDownloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "peakDownloadBps");
                    int peakUploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "peakUploadBps");
                    int avgPingMsIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "avgPingMs");
                    int disconnectReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "disconnectReason");
                    ConnectionSessionEntity session = null;
                    if (cursor2.moveToFirst()) {
                        session = new ConnectionSessionEntity(cursor2.getLong(idIndex), cursor2.getString(serverIdIndex), cursor2.getString(serverNameIndex), cursor2.getString(countryCodeIndex), cursor2.getString(countryNameIndex), cursor2.getString(protocolIndex), cursor2.isNull(exitIpIndex) ? null : cursor2.getString(exitIpIndex), cursor2.getLong(startedAtIndex), cursor2.isNull(endedAtIndex) ? null : Long.valueOf(cursor2.getLong(endedAtIndex)), cursor2.getLong(downloadBytesIndex), cursor2.getLong(uploadBytesIndex), cursor2.getLong(peakDownloadBpsIndex), cursor2.getLong(peakUploadBpsIndex), cursor2.isNull(avgPingMsIndex) ? null : Integer.valueOf(cursor2.getInt(avgPingMsIndex)), cursor2.isNull(disconnectReasonIndex) ? null : cursor2.getString(disconnectReasonIndex));
                    }
                    return session;
                } finally {
                    cursor2.close();
                    query.release();
                }
            // Same single-row mapping as kind 0, but the finally block only closes the cursor;
            // statement.release() is left to finalize.
            case 2:
                Cursor cursor3 = DBUtil.query(sessionDao.database, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "id");
                    int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "serverId");
                    int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "serverName");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "countryName");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "protocol");
                    int exitIpIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "exitIp");
                    int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "startedAt");
                    int endedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "endedAt");
                    int downloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "downloadBytes");
                    int uploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "uploadBytes");
                    int peakDownloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "peakDownloadBps");
                    int peakUploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "peakUploadBps");
                    int avgPingMsIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "avgPingMs");
                    int disconnectReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor3, "disconnectReason");
                    ConnectionSessionEntity session = null;
                    if (cursor3.moveToFirst()) {
                        session = new ConnectionSessionEntity(cursor3.getLong(idIndex), cursor3.getString(serverIdIndex), cursor3.getString(serverNameIndex), cursor3.getString(countryCodeIndex), cursor3.getString(countryNameIndex), cursor3.getString(protocolIndex), cursor3.isNull(exitIpIndex) ? null : cursor3.getString(exitIpIndex), cursor3.getLong(startedAtIndex), cursor3.isNull(endedAtIndex) ? null : Long.valueOf(cursor3.getLong(endedAtIndex)), cursor3.getLong(downloadBytesIndex), cursor3.getLong(uploadBytesIndex), cursor3.getLong(peakDownloadBpsIndex), cursor3.getLong(peakUploadBpsIndex), cursor3.isNull(avgPingMsIndex) ? null : Integer.valueOf(cursor3.getInt(avgPingMsIndex)), cursor3.isNull(disconnectReasonIndex) ? null : cursor3.getString(disconnectReasonIndex));
                    }
                    // The value is returned with the statement still held by this instance, since
                    // the finally below does not release it.
                    return session;
                } finally {
                    // This close runs on success and on failure alike, including a failed column
                    // lookup, and it is the only clean-up this branch performs.
                    cursor3.close();
                }
            // List read like kind 4, but statement.release() is called on neither path here and is left
            // to finalize.
            case 3:
                Cursor cursor4 = DBUtil.query(sessionDao.database, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "id");
                    int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "serverId");
                    int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "serverName");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "countryName");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "protocol");
                    int exitIpIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "exitIp");
                    int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "startedAt");
                    int endedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "endedAt");
                    int downloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "downloadBytes");
                    int uploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "uploadBytes");
                    int peakDownloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "peakDownloadBps");
                    int peakUploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "peakUploadBps");
                    int avgPingMsIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "avgPingMs");
                    int disconnectReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor4, "disconnectReason");
                    // Presizing with getCount() gives the list room for every row. An empty result
                    // gives an empty list, never null.
                    ArrayList result = new ArrayList(cursor4.getCount());
                    // The cursor starts before the first row, so moveToNext() visits each row
                    // once, in the order the query returns them.
                    while (cursor4.moveToNext()) {
                        // Nullable columns follow the same isNull rules as the single-row kinds,
                        // so each list element is built exactly as kind 0 would build it.
                        result.add(new ConnectionSessionEntity(cursor4.getLong(idIndex), cursor4.getString(serverIdIndex), cursor4.getString(serverNameIndex), cursor4.getString(countryCodeIndex), cursor4.getString(countryNameIndex), cursor4.getString(protocolIndex), cursor4.isNull(exitIpIndex) ? null : cursor4.getString(exitIpIndex), cursor4.getLong(startedAtIndex), cursor4.isNull(endedAtIndex) ? null : Long.valueOf(cursor4.getLong(endedAtIndex)), cursor4.getLong(downloadBytesIndex), cursor4.getLong(uploadBytesIndex), cursor4.getLong(peakDownloadBpsIndex), cursor4.getLong(peakUploadBpsIndex), cursor4.isNull(avgPingMsIndex) ? null : Integer.valueOf(cursor4.getInt(avgPingMsIndex)), cursor4.isNull(disconnectReasonIndex) ? null : cursor4.getString(disconnectReasonIndex)));
                    }
                    // Unlike kinds 0 to 2 there is no finally here. This close covers the normal
                    // path and the one in catch covers a throw, so each exit closes the cursor
                    // exactly once.
                    cursor4.close();
                    return result;
                } catch (Throwable e) {
                    // Any Throwable from the index lookups or the row mapping is rethrown
                    // unchanged after the close. The statement is not released on this path
                    // either.
                    cursor4.close();
                    throw e;
                }
            // Same list mapping as kind 3, but this branch also calls statement.release() on both paths.
            case 4:
                Cursor cursor5 = DBUtil.query(sessionDao.database, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "id");
                    int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "serverId");
                    int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "serverName");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "countryCode");
                    int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "countryName");
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "protocol");
                    int exitIpIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "exitIp");
                    int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "startedAt");
                    int endedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "endedAt");
                    int downloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "downloadBytes");
                    int uploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "uploadBytes");
                    int peakDownloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "peakDownloadBps");
                    int peakUploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "peakUploadBps");
                    int avgPingMsIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "avgPingMs");
                    int disconnectReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor5, "disconnectReason");
                    // Same presized list as kind 3, so three matching rows give a list of size
                    // three and no rows give an empty list.
                    ArrayList result = new ArrayList(cursor5.getCount());
                    while (cursor5.moveToNext()) {
                        result.add(new ConnectionSessionEntity(cursor5.getLong(idIndex), cursor5.getString(serverIdIndex), cursor5.getString(serverNameIndex), cursor5.getString(countryCodeIndex), cursor5.getString(countryNameIndex), cursor5.getString(protocolIndex), cursor5.isNull(exitIpIndex) ? null : cursor5.getString(exitIpIndex), cursor5.getLong(startedAtIndex), cursor5.isNull(endedAtIndex) ? null : Long.valueOf(cursor5.getLong(endedAtIndex)), cursor5.getLong(downloadBytesIndex), cursor5.getLong(uploadBytesIndex), cursor5.getLong(peakDownloadBpsIndex), cursor5.getLong(peakUploadBpsIndex), cursor5.isNull(avgPingMsIndex) ? null : Integer.valueOf(cursor5.getInt(avgPingMsIndex)), cursor5.isNull(disconnectReasonIndex) ? null : cursor5.getString(disconnectReasonIndex)));
                    }
                    // The cursor is closed first and statement.release() is called second, the same
                    // order as in the catch below.
                    cursor5.close();
                    query.release();
                    // The list is returned only after both close() and release() have run.
                    return result;
                } catch (Throwable e) {
                    // Same clean-up as the normal path, in the same order, before the original
                    // Throwable is rethrown unchanged.
                    cursor5.close();
                    query.release();
                    throw e;
                }
            // Reads a different shape: seven columns, all taken with getLong and none checked with
            // isNull, into TrafficSampleEntity rows. Like kind 4, it closes the cursor and then
            // releases the statement on both paths.
            case 5:
                Cursor cursor6 = DBUtil.query(sessionDao.database, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "id");
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "sessionId");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "timestamp");
                    int downloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "downloadBps");
                    int uploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "uploadBps");
                    int totalDownloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "totalDownloadBytes");
                    int totalUploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor6, "totalUploadBytes");
                    // An empty result gives an empty list. For example, three sample rows give a
                    // list of three in cursor order.
                    ArrayList result = new ArrayList(cursor6.getCount());
                    while (cursor6.moveToNext()) {
                        result.add(new TrafficSampleEntity(cursor6.getLong(idIndex), cursor6.getLong(sessionIdIndex), cursor6.getLong(timestampIndex), cursor6.getLong(downloadBpsIndex), cursor6.getLong(uploadBpsIndex), cursor6.getLong(totalDownloadBytesIndex), cursor6.getLong(totalUploadBytesIndex)));
                    }
                    // Close comes before release here, as in kinds 0, 1 and 4.
                    cursor6.close();
                    query.release();
                    return result;
                } catch (Throwable e) {
                    cursor6.close();
                    query.release();
                    throw e;
                }
            // Any kind other than 0 to 5, including a negative one, lands here and runs code
            // identical to kind 5. So it too releases the statement inside call() and is not
            // released again in finalize.
            default:
                Cursor cursor7 = DBUtil.query(sessionDao.database, query, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "id");
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "sessionId");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "timestamp");
                    int downloadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "downloadBps");
                    int uploadBpsIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "uploadBps");
                    int totalDownloadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "totalDownloadBytes");
                    int totalUploadBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor7, "totalUploadBytes");
                    ArrayList result = new ArrayList(cursor7.getCount());
                    // Columns map to constructor arguments in the same order as kind 5. For
                    // example, a row with id 7 and sessionId 3 becomes a TrafficSampleEntity whose
                    // first two arguments are 7 and 3.
                    while (cursor7.moveToNext()) {
                        result.add(new TrafficSampleEntity(cursor7.getLong(idIndex), cursor7.getLong(sessionIdIndex), cursor7.getLong(timestampIndex), cursor7.getLong(downloadBpsIndex), cursor7.getLong(uploadBpsIndex), cursor7.getLong(totalDownloadBytesIndex), cursor7.getLong(totalUploadBytesIndex)));
                    }
                    cursor7.close();
                    query.release();
                    return result;
                } catch (Throwable e) {
                    cursor7.close();
                    query.release();
                    throw e;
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
            // Releases the statement whether or not call() ever ran on this instance, since
            // finalize checks only kind.
            case 2:
                this.statement.release();
                return;
            case 3:
                this.statement.release();
                return;
            // Kinds whose call() already released the statement do nothing more here than
            // super.finalize(). An instance of those kinds whose call() never ran does not release
            // the statement here either.
            default:
                super.finalize();
                return;
        }
    }
}
