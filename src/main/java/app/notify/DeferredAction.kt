/*
 * A callable that dispatches on an integer kind fixed at construction, casting the stored payload
 * to what that branch needs and returning a value or Unit. Callers such as runLeakTest pass an
 * instance where a () -> Any? is expected, so one class serves for many small callbacks.
 */
package app.notify

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.ads.AdRewardController
import app.home.HomeViewModel
import app.settings.SettingsViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** Deferred callbacks selected by [kind], each working on [payload]. */
class DeferredAction(val payload: Any?, val kind: Int) : () -> Any? {
    /**
     * Each branch casts payload without a check, so a payload of the wrong type for its kind
     * throws ClassCastException. Any kind outside 0 to 11, negatives included, falls to the last
     * branch and needs an Iterable.
     */
    override fun invoke(): Any? = when (kind) {
        // Blocks the calling thread until the fetch with false finishes; runLeakTest builds this
        // with kind 0 and hands it to runOnBestNetwork.
        0 -> (payload as LeakTestDependencies).run { runBlocking { ipAddressProvider.fetchWithProxyFallback(false) } }
        1 -> payload
        2 -> {
            (payload as I1.h_2).m.value.remove<Any?>("auth_success_message_key")
            Unit
        }
        3 -> (payload as z4.a_2<*>).size
        4 -> (payload as HomeViewModel).let {
            // launch returns at once, so invoke yields Unit before loading finishes; kind 5
            // behaves the same way.
            it.viewModelScope.launch { it.loadServers() }
            Unit
        }
        5 -> (payload as AdRewardController).let {
            it.viewModelScope.launch { it.loadRewardedAd() }
            Unit
        }
        6 -> {
            n2.c_2.a(payload as e2.n_2)
            Unit
        }
        // Cancels all scheduled jobs, resets the scheduled state of work specs and schedules work again.
        7 -> {
            val workManager = payload as e2.q_2
            val context = workManager.i
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                h2.a_2.b(context).cancelAll()
            }
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobs = h2.c_2.c(context, jobScheduler)
            // A null or empty result skips the loop; a non-empty result must be an ArrayList or
            // the cast throws.
            if (jobs != null && jobs.isNotEmpty()) {
                for (job in jobs as ArrayList<JobInfo>) {
                    h2.c_2.a(jobScheduler, job.id)
                }
            }
            val workDatabase = workManager.k
            val workSpecDao = workDatabase.w()
            val database = workSpecDao.a
            database.b()
            val statement = workSpecDao.m
            val sqlStatement = statement.a()
            try {
                database.c()
                // The inner finally runs j() even if d() or p() throws, and the outer finally then
                // always passes sqlStatement to g(), so both run on every path out of this block.
                try {
                    sqlStatement.d()
                    database.p()
                } finally {
                    database.j()
                }
            } finally {
                statement.g(sqlStatement)
            }
            e2.i_2.b(workManager.j, workDatabase, workManager.m)
            Unit
        }
        8 -> {
            (payload as SettingsViewModel).updatePrivacyOptions()
            Unit
        }
        9 -> (payload as k6.g_2).let { descriptor ->
            m6.K_2.c(descriptor, descriptor.i)
        }
        10 -> M4.J_2.q("kotlin.Unit", k6.j_2.q, emptyArray<k6.f_2>(), U5.o_2(payload as m6.J_2, 11))
        11 -> kotlin.jvm.internal.j_2.i(payload as Array<Any?>)
        else -> (payload as Iterable<*>).iterator()
    }
}
