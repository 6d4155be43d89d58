/*
 * Adapts many unrelated callback interfaces onto one class: each override casts target to the type
 * it expects and, where several behaviours share one method, branches on kind. upload posts a
 * gzip-compressed JSON payload over HttpURLConnection and turns connect, encode and redirect
 * outcomes into an HttpResponse instead of throwing. runTask runs event-store maintenance inside
 * database transactions: clearing drop counters, reading dropped-event metrics, purging events
 * older than the configured age, or rescheduling transport contexts that still have events. The
 * other overrides forward target and the argument to library entry points. Each kind must be
 * paired with a target of the matching type, or the cast fails with ClassCastException when the
 * method runs.
 */
package app.ads

import android.content.Context
import android.util.Base64
import android.util.Log
import backend.HttpRequest
import backend.HttpResponse
import backend.HttpTransportConfig
import billing.BillingFailure
import billing.BillingManager
import billing.BillingSuccess
import billing.PurchaseCanceled
import callback.CallbackHandler
import com.android.billingclient.api.Purchase
import com.applovin.impl.tl
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.fenrevio.app.presentation.MainActivity
import database.DatabaseCallback
import framework.FrameworkOpenHelper
import json.JsonParser
import listener.ResultListener
import logging.Logging
import metrics.DropReason
import metrics.EventsDroppedMetric
import payment.BillingResult
import persistence.EventStore
import priority.PriorityMapper
import reporting.MetricsBuilder
import result.ActivityResult
import result.ResultCallback
import scheduling.StoreHolder
import scheduling.TransportContextHolder
import snapshot.SnapshotObservers
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import sqlite.OpenHelperFactory
import state.MutableState
import sync.ActionListener
import transform.ResultHandler
import transport.TransportContext
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Call
import okhttp3.EventListener

/**
 * One object serving many callback interfaces: [kind] picks the behaviour where a method has
 * several, and [target] holds the object the callback works on.
 */
class DispatchingCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    ActionListener,
    ResultCallback,
    ResultHandler,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    CallbackHandler,
    OpenHelperFactory,
    OnSuccessListener<Any?>,
    EventListener.Factory {

    /**
     * Fixes kind to 7; clearListeners reads target as a Function2 and ignores kind.
     */
    constructor(observer: Function2<*, *, *>) : this(observer, 7)

    /**
     * The single-argument then ignores kind: target must be a FetchResponse and result a
     * ConfigContainer.
     */
    override fun then(result: Any?): Task<Any?> =
        ConfigFetchHandler.b((target as ConfigFetchHandler.FetchResponse), result as ConfigContainer)

    /**
     * Kinds 11 to 14 each expect a different target type; any other kind, including the 7 from the
     * secondary constructor, treats target as a Task.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        11 -> SessionReportingCoordinator.b((target as SessionReportingCoordinator), task)
        12 -> Utils.a((target as CountDownLatch), task)
        13 -> CrashlyticsWorker.d((target as Runnable), task)
        14 -> CrashlyticsWorker.e((target as SuccessContinuation<*, *>), task)
        else -> FirebaseRemoteConfig.d((target as Task<*>), task)
    }

    /**
     * Failures while opening the connection or writing the body come back as synthetic responses
     * instead of exceptions: 500 for ConnectException or UnknownHostException, 400 for
     * EncodingException or any other IOException; errors while reading the status or body still
     * propagate.
     */
    @Throws(IOException::class)
    override fun upload(o: Any?): HttpResponse {
        val request = o as HttpRequest
        val config = target as HttpTransportConfig
        val url = request.url
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", url)
        }
        // openConnection does not connect yet; the connection is made when the output stream is
        // first requested, which is why connect failures land in the catches below.
        val connection = request.url.openConnection() as HttpURLConnection
        // Connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // config.
        connection.connectTimeout = 30000
        connection.readTimeout = config.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so a 301, 302 or 307 reaches the final branch and is
        // returned with its Location URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is gzip-compressed below, so this header must match it; Accept-Encoding lets
        // the server reply compressed, which the read path handles.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries one.
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Encoding runs inside both use blocks, so the gzip trailer is written when the inner
            // stream closes, before the request body ends.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    config.dataEncoder.encode(request.payload, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            Logging.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.logError(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Logging.logError(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return HttpResponse(400, null, 0L)
        }
        // Reading responseCode sends the request and waits for the status; an IOException here is
        // not caught.
        val responseCode = connection.responseCode
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        Logging.logDebug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.logDebug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Any non-redirect status other than 200 returns with no body read and nextRequestMillis
        // 0; only a 200 parses the JSON body for the server's nextRequestMillis.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            return connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val nextRequestMillis =
                        JsonParser.parse(BufferedReader(InputStreamReader(stream))).nextRequestMillis
                    HttpResponse(responseCode, null, nextRequestMillis)
                }
            }
        }
        // If Location is absent the header is null and the URL constructor throws
        // MalformedURLException, an IOException the method declares.
        val headerField = connection.getHeaderField("Location")
        return HttpResponse(responseCode, URL(headerField), 0L)
    }

    /**
     * Kind 8 forwards to the ad library; every other kind treats target as the EventGDTLogger and
     * the argument as a SessionEvent.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        8 -> com.applovin.impl.sdk.ad.b_2.M((target as com.applovin.impl.sdk.ad.e_2), o as tl)
        else -> EventGDTLogger.a((target as EventGDTLogger), o as SessionEvent)
    }

    /**
     * Rejects a null or empty name with IllegalArgumentException before building the helper.
     */
    override fun createOpenHelper(config: OpenHelperConfig): OpenHelper {
        val context = target as Context
        val callback = config.callback as DatabaseCallback
        val name = config.name as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    /**
     * Every branch opens a transaction, marks it successful only after all its statements succeed
     * and ends it in finally, so a thrown SQL error rolls that branch's work back.
     */
    override fun runTask(): Any? = when (kind) {
        // Clears all dropped-event counters and stamps the current clock time as the last metrics
        // upload in one transaction, so both changes apply together or not at all.
        2 -> {
            val store = (target as StoreHolder).store as EventStore
            val database = store.database()
            database.beginTransaction()
            try {
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time())
                    .execute()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            null
        }
        // Starts from an empty builder with an empty entry list and blank namespace, then
        // readCursor applies a kind-4 CursorReader holding store, map and builder to the query
        // cursor; its result is returned as the EventsDroppedMetric.
        3 -> {
            val store = target as EventStore
            val builder = MetricsBuilder()
            builder.window = null
            builder.entries = ArrayList()
            builder.totals = null
            builder.namespace = ""
            val map = HashMap<Any?, Any?>()
            val database = store.database()
            database.beginTransaction()
            try {
                val metric = EventStore.readCursor(
                    database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                    CursorReader(store, map, builder, 4)
                ) as EventsDroppedMetric
                database.setTransactionSuccessful()
                metric
            } finally {
                database.endTransaction()
            }
        }
        4 -> {
            val store = target as EventStore
            // For example, a clock of 1,000,000 and maxEventAgeMs 600,000 give a cutoff of
            // 400,000, so events stamped before 400,000 are counted and then deleted.
            val cutoff = store.clock.time() - store.config.maxEventAgeMs
            val database = store.database()
            database.beginTransaction()
            try {
                val args = arrayOf(cutoff.toString())
                val cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                    args
                )
                try {
                    // Drops are recorded per transport before the delete, under MESSAGE_TOO_OLD;
                    // the count and the delete share the same cutoff argument inside one
                    // transaction, so the recorded totals match the removed rows.
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                    }
                } finally {
                    cursor.close()
                }
                val deleted = database.delete("events", "timestamp_ms < ?", args)
                database.setTransactionSuccessful()
                // The branch returns the number of deleted event rows.
                deleted
            } finally {
                database.endTransaction()
            }
        }
        else -> {
            // Collects each distinct transport context that still has at least one event, then
            // schedules them only after the transaction has ended.
            val holder = target as TransportContextHolder
            val database = (holder.store as EventStore).database()
            database.beginTransaction()
            val list = try {
                val cursor = database.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                val contexts = ArrayList<TransportContext>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        // Priority is stored as an int and mapped back; extras are stored as
                        // Base64 text and decoded with default flags, and a null column stays
                        // null.
                        builder.priority = PriorityMapper.fromValue(cursor.getInt(2))
                        val string = cursor.getString(3)
                        builder.extras = if (string == null) null else Base64.decode(string, 0)
                        contexts.add(builder.build())
                    }
                } finally {
                    cursor.close()
                }
                database.setTransactionSuccessful()
                contexts
            } finally {
                database.endTransaction()
            }
            for (context in list) {
                holder.scheduler.schedule(context, 1, false)
            }
            null
        }
    }

    /**
     * The function is read from the MutableState at call time, so replacing the state's value
     * redirects later results without recreating this callback.
     */
    override fun onResult(o: Any?) {
        when (kind) {
            else -> ((target as MutableState<*>).value as Function1<Any?, Any?>).invoke(o)
        }
    }

    /** Removes the observer held in [target] from the global write observers. */
    override fun clearListeners() {
        val observer = target as Function2<*, *, *>
        // The shared collection is replaced with a new one lacking this observer under
        // SnapshotObservers.lock, so concurrent add and remove calls do not lose each other's
        // changes.
        synchronized(SnapshotObservers.lock) {
            SnapshotObservers.writeObservers = SnapshotObservers.writeObservers - observer
        }
    }

    /**
     * Kind 9 hands the provider to the native-component proxy; any other kind treats target as a
     * CrashlyticsRemoteConfigListener.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            9 -> CrashlyticsNativeComponentDeferredProxy.b((target as CrashlyticsNativeComponentDeferredProxy), provider)
            else -> RemoteConfigDeferredProxy.a((target as CrashlyticsRemoteConfigListener), provider)
        }
    }

    /**
     * Every kind, 20 to 22 or otherwise, passes the value to the ResultListener held in target.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            20 -> (target as ResultListener).invoke(o)
            21 -> (target as ResultListener).invoke(o)
            22 -> (target as ResultListener).invoke(o)
            else -> (target as ResultListener).invoke(o)
        }
    }

    /** The factory hands every call the one listener it holds. */
    override fun create(call: Call): EventListener = target as EventListener
}
