/*
 * Builds and posts one notification. On Android 8+ it first registers the channel described by a
 * NotificationChannelConfig. It then wraps the caller's Intent in a PendingIntent and configures a
 * NotificationCompat builder. The builder's lights, vibration and sound follow both that config
 * and the call's own arguments. The config's id ties the channel and the builder together.
 */
package notificationutils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

/** Posts a notification through NotificationManager, on its channel, opening [intent] on tap. */
object NotificationCreator {

    /**
     * [iconRes] is the large icon when [largeIcon] is null; [accentIcon] is not used (since
     * Android 5 the small icon is drawn in [color]). [intent] gets [flags] added and
     * becomes the tap's PendingIntent, one per [notificationId]. [sound] null keeps the channel's.
     */
    @JvmStatic
    fun show(
        context: Context, name: String, channel: NotificationChannelConfig, priority: Int, smallIcon: Int,
        iconRes: Int, largeIcon: Bitmap?, accentIcon: Int, color: Int, title: String, text: String, number: Int,
        notificationId: Int, intent: Intent, sound: Uri?, flags: Array<Int>, vibrate: Boolean
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channel.id, channel.name, channel.importance)
            notificationChannel.description = channel.description
            notificationChannel.lockscreenVisibility = channel.lockscreenVisibility
            notificationChannel.enableLights(channel.lights)
            notificationChannel.lightColor = channel.lightColor
            notificationChannel.enableVibration(channel.vibration)
            notificationChannel.vibrationPattern = channel.vibrationPattern
            // Creating a channel whose id already exists does not change its importance, lights or
            // vibration, so later edits to those config values only apply under a new id.
            manager.createNotificationChannel(notificationChannel)
        }
        // The flags are added to the caller's Intent object itself, so they stay on it after this
        // call.
        for (flag in flags) {
            intent.addFlags(flag)
        }
        // The request code is the notification id, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id and intent.
        // FLAG_IMMUTABLE keeps the receiving side from changing it.
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Priority, lights and vibration set on the builder only count below Android 8, where no
        // channel exists. Auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(smallIcon)
            .setLargeIcon(largeIcon ?: BitmapFactory.decodeResource(context.resources, iconRes))
            .setColor(color)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setTicker(name)
            .setPriority(priority)
            .setNumber(number)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        if (channel.lights) {
            // Blinks in the config's colour, 1000 ms on and 1000 ms off.
            builder.setLights(channel.lightColor, 1000, 1000)
        }
        // Vibration needs both this call's flag and the config's; if either is false, no pattern
        // is set on the builder.
        if (vibrate && channel.vibration) {
            builder.setVibrate(channel.vibrationPattern)
        }
        if (sound != null) {
            builder.setSound(sound)
        }
        // Posting again with the same id replaces the earlier notification rather than adding one.
        manager.notify(notificationId, builder.build())
    }
}
