/*
 * Registers the app's notification channels when constructed and builds the ongoing VPN connection
 * notification. Construction creates three channels with low, default and high importance.
 * buildNotification then always targets the low-importance connection channel. It adds a tap
 * action that opens the main screen and, when one is given, a close action.
 */
package app.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.fenrevio.app.R

class VpnNotifier(val context: Context) {

    init {
        // Requires the channel API from Android 8.0; creating a channel whose id already exists
        // updates its name and description rather than duplicating it.
        val channel = NotificationChannel(
            "vpn_connection",
            context.getString(R.string.notif_channel_trend),
            NotificationManager.IMPORTANCE_LOW,
        )
        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)

        val reengagementChannel = NotificationChannel(
            "vpn_reengagement",
            context.getString(R.string.notif_reengagement_channel),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = context.getString(R.string.notif_reengagement_channel_desc)
        }
        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(reengagementChannel)

        val adminChannel = NotificationChannel(
            "admin_push",
            context.getString(R.string.notif_channel_admin_push),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = context.getString(R.string.notif_channel_admin_push_desc)
        }
        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(adminChannel)
    }

    fun buildNotification(
        title: String?,
        body: String?,
        connectedAtMs: Long?,
        persistent: Boolean,
        disconnectIntent: PendingIntent?,
    ): Notification {
        // Fallback text when status is null; elapsed minutes when connectedAtMs is set; otherwise
        // the status as is.
        val contentText = when {
            // A null body wins over connectedAtMs, so no elapsed time is shown then.
            body == null -> context.getString(R.string.notif_fallback_text)
            connectedAtMs != null -> {
                // Integer division floors positive spans: a connection made 150,000 ms ago gives 2
                // minutes.
                val minutes = (System.currentTimeMillis() - connectedAtMs) / 60_000
                context.getString(R.string.notif_connected_format, body, minutes)
            }
            else -> body
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh one
        // PendingIntent, and FLAG_IMMUTABLE stops holders from changing its intent.
        val openAppIntent = PendingIntent.getActivity(
            context, 0,
            Intent().setClassName(context, "com.fenrevio.app.presentation.MainActivity"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val builder = NotificationCompat.Builder(context, "vpn_connection")
            .setContentTitle(title)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.mimi_vpm_launcher_foreground_new)
            .setOngoing(persistent)
            .setContentIntent(openAppIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        if (disconnectIntent != null) {
            builder.addAction(
                R.drawable.ic_notif_close,
                context.getString(R.string.notif_close),
                disconnectIntent,
            )
        }

        return builder.build()
    }
}
