/*
 * Runs once the device finishes booting: it reads the stored preferences on the IO dispatcher and,
 * when auto-connect is on, schedules re-engagement and asks the server selector to connect in the
 * GLOBAL scope. The pending result is finished in a finally block, so the broadcast is released
 * even if a step throws.
 */
package com.fenrevio.app.service.vpn

import app.di.ApplicationComponent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.connect.SmartConnect
import app.auth.PreferencesRepository
import app.selection.ServerScope
import app.vpn.ReengagementScheduler

/**
 * Handles BOOT_COMPLETED asynchronously on a background dispatcher.
 */
@AndroidEntryPoint
class BootReceiver : BroadcastReceiver() {

    @Inject lateinit var settingsRepository: PreferencesRepository
    @Inject lateinit var reengagementScheduler: ReengagementScheduler
    @Inject lateinit var smartConnect: SmartConnect

    override fun onReceive(context: Context, intent: Intent?) {
        ApplicationComponent.of(context).injectBootReceiver(this)
        if (intent?.action != Intent.ACTION_BOOT_COMPLETED) return

        // goAsync must be called inside onReceive; it keeps the broadcast open after onReceive
        // returns, until finish is called.
        val pendingResult = goAsync()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            try {
                if (settingsRepository.readPreferences().autoConnect) {
                    reengagementScheduler.schedule()
                    smartConnect.serverSelector.selectAndConnect(ServerScope.GLOBAL, null)
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
