/*
 * Bundles several unrelated callback implementations in one class. Most interface methods branch
 * on kind and cast first and second to whatever that branch needs. The secondary constructor fixes
 * kind to 11 for an executor and a block. The branches cover completer setup, SQLite work on an
 * event store (purging events at 16 or more attempts, loading events with their metadata, deleting
 * by ID, passing counts to the store), choosing a sign-in intent after a task completes, and
 * continuations into remote-config fetch and realtime handling. If kind does not match the objects
 * passed in, the first cast throws ClassCastException.
 */
package app.ads

import android.content.Intent
import android.database.sqlite.SQLiteDatabase

import com.applovin.impl.sdk.ad.AppLovinAdImpl
import com.applovin.impl.tl
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient

import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Shared callback whose behaviour is selected by [kind]. */
class CallbackAdapter(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : F2.b_2, E2.g_2,
    androidx.concurrent.futures.l_2, OnCompleteListener<Any?>, j.a_2, Continuation<Any?, Any?> {

    constructor(executor: Executor, block: () -> Any?) : this(11, executor, block)

    override fun a(completer: androidx.concurrent.futures.k_2): Any? {
        when (kind) {
            // Kind 5 registers a completion handler built from the completer and the job, then
            // returns second unchanged.
            5 -> {
                val job = first as Y5.J_2
                job.invokeOnCompletion(B.V_2(17, completer, job))
                return second
            }
            else -> {
                // Other kinds share one flag between a listener on the completer's future, run on
                // the direct executor, and the task submitted to the executor in first. That task
                // also receives the completer and the block in second.
                val cancelled = AtomicBoolean(false)
                val cancellationListener = d2.p_2(cancelled, 1)
                val directExecutor = d2.m_2.INSTANCE
                val future = completer.c
                // When the completer has no future, no listener is registered and only the task
                // sees the flag.
                future?.addListener(cancellationListener, directExecutor)
                @Suppress("UNCHECKED_CAST")
                val task = com.applovin.impl.adview.p_2(cancelled, completer, second as () -> Any?)
                (first as Executor).execute(task)
                return Unit
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            3 -> {
                val database = o as SQLiteDatabase
                val store = first as E2.i_2
                // The statement in second runs before the count, so its effect shows in the groups
                // read next.
                database.compileStatement(second as String).execute()
                // Counting must happen before the DELETE below removes those rows. Example: three
                // rows for one transport at 16, 17 and 20 attempts pass a count of 3 with that
                // transport name to store.m.
                val cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
                )
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.m(count.toLong(), A2.c_2.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    // Closed in finally, so an exception from store.m still releases the cursor.
                    cursor.close()
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            4 -> {
                val database = o as SQLiteDatabase
                val store = first as E2.i_2
                val config = store.f
                val limit = config.b
                val transportContext = second as x2.k_2
                // First reads up to config.b events for the context's own priority.
                val events = store.l(database, transportContext, limit)
                // Fill the remaining capacity with events of the other priorities.
                for (priority in u2.d_2.values()) {
                    if (priority != transportContext.c) {
                        val size = events.size
                        // Example: with config.b = 200 and 150 events loaded, the next priority is
                        // asked for 50. Once the list reaches 200, the loop stops before querying
                        // further priorities.
                        val remaining = config.b - size
                        if (remaining <= 0) {
                            break
                        }
                        events.addAll(store.l(database, transportContext.b(priority), remaining))
                    }
                }
                val metadataByEvent = HashMap<Long, MutableSet<E2.h_2>>()
                // For event ids 3, 7 and 9, this builds "event_id IN (3,7,9)" with no trailing
                // comma.
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until events.size) {
                    builder.append((events[i] as E2.b_2).a)
                    if (i < events.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    builder.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Groups metadata rows per event id in a set, created the first time an id
                        // is seen.
                        var metadata = metadataByEvent[eventId]
                        if (metadata == null) {
                            metadata = HashSet()
                            metadataByEvent[eventId] = metadata
                        }
                        metadata.add(E2.h_2(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // Events without metadata stay as loaded. The others are rebuilt with every name
                // and value pair added, then replaced in place, which keeps the list order, the id
                // and event.b.
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next() as E2.b_2
                    if (!metadataByEvent.containsKey(event.a)) {
                        continue
                    }
                    val eventBuilder = event.c.c()
                    val eventId = event.a
                    for (metadata in metadataByEvent.getValue(eventId)) {
                        eventBuilder.a(metadata.a, metadata.b)
                    }
                    val updatedEvent = eventBuilder.b()
                    iterator.set(E2.b_2(eventId, event.b, updatedEvent))
                }
                return events
            }
            else -> {
                // Remaining kinds hand the response to AppLovinAdImpl.b together with the two
                // strings held in first and second.
                val response = o as tl
                return AppLovinAdImpl.b(first as String, second as String, response)
            }
        }
    }

    override fun c(): Any? {
        when (kind) {
            1 -> {
                val store = (first as D2.l_2).c as E2.i_2
                val events = second as Iterable<*>
                // Skips the statement for an empty iterable, so no DELETE is built with an empty
                // id list.
                if (events.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + E2.i_2.E(events)
                    store.a().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                // Each map entry pairs a string key with an Int count. Both are passed with
                // INVALID_PAYLOD to the store held in uploader.i.
                val uploader = first as D2.l_2
                for (entry in (second as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = A2.c_2.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.i as E2.i_2).m(count, reason, key)
                }
                return null
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val client = second as P2.a_2
        val applicationContext = client.applicationContext
        // This method ignores kind and takes the mode from client.c() minus one. So c() returning
        // 3 picks the fallback intent with the APPAUTH action, 4 picks the plain intent, and any
        // other value picks the NO_IMPL action. The chosen intent then goes to first's a.
        val modeIndex = client.c() - 1
        val intent: Intent
        when (modeIndex) {
            2 -> {
                val apiOptions = client.apiOptions as GoogleSignInOptions
                Q2.h_2.a.a("getFallbackSignInIntent()")
                intent = Q2.h_2.a(applicationContext, apiOptions)
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN")
            }
            3 -> {
                intent = Q2.h_2.a(applicationContext, client.apiOptions as GoogleSignInOptions)
            }
            else -> {
                val apiOptions = client.apiOptions as GoogleSignInOptions
                Q2.h_2.a.a("getNoImplementationSignInIntent()")
                intent = Q2.h_2.a(applicationContext, apiOptions)
                intent.setAction("com.google.android.gms.auth.NO_IMPL")
            }
        }
        (first as d.i_2).a(intent)
    }

    override fun then(task: Task<Any?>): Any? {
        // Kind 8 passes the Date in second and the finished task to ConfigFetchHandler.c, and kind
        // 9 passes the header map to ConfigFetchHandler.d. Any other kind expects second to be
        // another Task, which is passed with the finished one to ConfigRealtimeHttpClient.a.
        return when (kind) {
            8 -> {
                val fetchTime = second as Date
                ConfigFetchHandler.c(first as ConfigFetchHandler, fetchTime, task)
            }
            9 -> {
                val customHeaders = second as HashMap<*, *>
                ConfigFetchHandler.d(first as ConfigFetchHandler, customHeaders, task)
            }
            else -> ConfigRealtimeHttpClient.a(first as ConfigRealtimeHttpClient, second as Task<*>, task)
        }
    }
}
