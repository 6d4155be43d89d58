/*
 * Bundles three unrelated jobs behind one Callable, chosen by kind: 0 and 1 forward target and
 * argument to helpers on FirebaseRemoteConfig and ConfigCacheClient, and every other kind runs
 * runOutcome. Both values are stored untyped and cast only inside call, so a mismatched pair fails
 * there with ClassCastException. runOutcome switches on target's runtime type and on integer
 * states returned by k. It returns true on exactly three paths: the s_2 result, the -512 fallback
 * and the x_2 case that calls v(1, pid).
 */
package com.google.firebase.remoteconfig

import androidx.work.impl.WorkDatabase_Impl
import app.data.dao.StatementDao
import com.google.android.gms.internal.ads.d_2
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import d2.s_2
import d2.t_2
import e2.D_2
import e2.F_2
import e2.v_2
import e2.w_2
import e2.x_2
import e2.y_2
import java.util.concurrent.Callable

/**
 * Callable selected by [kind]: applies Remote Config settings, stores a config container,
 * or resolves a worker's outcome against its current state.
 */
class WorkTaskCallable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Callable<Any?> {

    /**
     * Negative kinds also fall to else; the helpers' results are returned as they are.
     */
    override fun call(): Any? = when (kind) {
        0 -> FirebaseRemoteConfig.a(target as FirebaseRemoteConfig, argument as FirebaseRemoteConfigSettings)
        1 -> ConfigCacheClient.b(target as ConfigCacheClient, argument as ConfigContainer)
        else -> runOutcome()
    }

    private fun runOutcome(): Boolean {
        val outcome = target as y_2
        val record = argument as D_2

        when (outcome) {
            is w_2 -> {
                val workId = record.c
                val dispatcher = record.j
                val result = outcome.a
                // state is captured before the statement below runs, so the decisions further down
                // use this earlier value.
                val state = dispatcher.k(workId)
                val serverSync = record.i.v()
                (serverSync.b as WorkDatabase_Impl).b()
                val stmtDao = serverSync.d as StatementDao
                val stmt = stmtDao.a()
                stmt.g(1, workId)
                // The nested finally blocks make j() follow c() and make stmtDao.g(stmt) run even
                // when execution throws.
                try {
                    (serverSync.b as WorkDatabase_Impl).c()
                    try {
                        stmt.d()
                        (serverSync.b as WorkDatabase_Impl).p()
                    } finally {
                        (serverSync.b as WorkDatabase_Impl).j()
                    }
                } finally {
                    stmtDao.g(stmt)
                }
                return when (state) {
                    0 -> false
                    2 -> {
                        val workSpec = record.a_5
                        when (result) {
                            is t_2 -> {
                                val loggerTag = F_2.a
                                val loggerInstance = d2.w_2.c()
                                // When workSpec.c() holds, only record.c() runs: v and u are not
                                // called and no dependents are scanned.
                                if (workSpec.c()) {
                                    record.c()
                                    return false
                                }
                                dispatcher.v(3, workId)
                                val data = result.a
                                dispatcher.u(workId, data)
                                // One timestamp is taken for the whole loop, so every dependent
                                // promoted below gets the same time.
                                val time = System.currentTimeMillis()
                                val idList = record.k.B(workId)
                                for (id in idList) {
                                    // Only dependents whose state is 5 are queried. Example:
                                    // prerequisites in states 2 and 2 give COUNT 0, so the query
                                    // yields 1 and the flag is true; states 2 and 1 give COUNT 1
                                    // and a false flag.
                                    if (dispatcher.k(id) == 5) {
                                        val query = R1.w_2.a(
                                            1,
                                            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
                                        )
                                        query.g(1, id)
                                        val db = record.k.c
                                        db.b()
                                        val cursor = U5.n_2.M(db, query)
                                        // True when every prerequisite of the dependent work has succeeded
                                        val queryFlag = try {
                                            cursor.moveToFirst() && cursor.getInt(0) != 0
                                        } finally {
                                            // Cursor and query are released even when reading the
                                            // row throws.
                                            cursor.close()
                                            query.l()
                                        }
                                        if (queryFlag) {
                                            val logTag = F_2.a
                                            val logInstance = d2.w_2.c()
                                            // A qualifying dependent gets v(1, id) and the shared
                                            // time; the others are left as they are.
                                            dispatcher.v(1, id)
                                            dispatcher.t(time, id)
                                        }
                                    }
                                }
                                return false
                            }
                            is s_2 -> {
                                val tag = F_2.a
                                val w = d2.w_2.c()
                                // -256 here and -512 in the fallback are the only codes this
                                // method passes to record.b.
                                record.b(-256)
                                return true
                            }
                            else -> {
                                val tag = F_2.a
                                val w = d2.w_2.c()
                                if (workSpec.c()) {
                                    record.c()
                                } else {
                                    record.d(result)
                                }
                                return false
                            }
                        }
                    }
                    else -> {
                        // For any state other than 0 or 2, a true from d_2.a means false with no
                        // side effects.
                        if (d_2.a(state)) false else {
                            record.b(-512)
                            true
                        }
                    }
                }
            }
            is v_2 -> {
                record.d(outcome.a)
                return false
            }
            is x_2 -> {
                val reason = outcome.a
                val pid = record.c
                val worker = record.j
                val state = worker.k(pid)
                // State 0, or a state accepted by d_2.a, returns false and leaves the work
                // untouched; otherwise v(1, pid), w(reason, pid) and n(-1L, pid) run in that order
                // and the result is true.
                return if (state == 0 || d_2.a(state)) {
                    val tag = F_2.a
                    val logger = d2.w_2.c()
                    false
                } else {
                    val tag = F_2.a
                    val logger = d2.w_2.c()
                    d_2.A(state)
                    worker.v(1, pid)
                    worker.w(reason, pid)
                    worker.n(-1L, pid)
                    true
                }
            }
            else -> throw D0.e_2(0)
        }
    }
}
