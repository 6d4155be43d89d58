/*
 * Handles a re-engagement alarm through the receiver's scheduler, then ends the broadcast.
 */
package app.vpn

import android.content.BroadcastReceiver
import com.fenrevio.app.service.notification.ReengagementNotificationReceiver

class ReengagementReceiverJob(
    private val receiver: ReengagementNotificationReceiver,
    private val result: BroadcastReceiver.PendingResult,
) {
    suspend fun run() {
        try {
            receiver.scheduler.handleAlarm()
        } finally {
            // In finally so the broadcast ends even if handling throws.
            result.finish()
        }
    }
}
