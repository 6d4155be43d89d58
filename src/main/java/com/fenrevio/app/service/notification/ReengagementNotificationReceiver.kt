/*
 * Handles the reminder broadcast: it injects the scheduler and runs ReengagementReceiverJob on the
 * scheduler's scope, keeping the broadcast open through goAsync while that job works.
 */
package com.fenrevio.app.service.notification

import app.di.ApplicationComponent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.vpn.ReengagementReceiverJob
import app.vpn.ReengagementScheduler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The reminder alarm: the scheduler decides in the background whether to post. */
@AndroidEntryPoint
class ReengagementNotificationReceiver : BroadcastReceiver() {

    @Inject lateinit var scheduler: ReengagementScheduler

    override fun onReceive(context: Context, intent: Intent?) {
        // The receiver is injected by hand on every broadcast, before scheduler is read.
        ApplicationComponent.of(context).injectReengagementNotificationReceiver(this)
        // goAsync lets the work outlive onReceive; the broadcast stays pending until finish() is
        // called on the PendingResult passed to the job.
        val pendingResult = goAsync()
        scheduler.scope.launch { ReengagementReceiverJob(this@ReengagementNotificationReceiver, pendingResult).run() }
    }
}
