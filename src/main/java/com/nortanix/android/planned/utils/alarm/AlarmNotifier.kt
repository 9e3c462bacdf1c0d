/*
 * Posts a high-priority notification for a reminder type unless the repository reports that
 * reminder as off. showReminder gets the tap target from createContentIntent and wraps it in a
 * PendingIntent. It builds the notification with buildNotification and posts it, using one random
 * int as both the PendingIntent request code and the notification id.
 */
package com.nortanix.android.planned.utils.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.reminder.ReminderDestination
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.home.checkins.CheckinActivity
import com.nortanix.android.planned.ui.reminder.ReminderActivity
import com.spotontracker.R
import kotlin.random.Random

/**
 * Presents the reminder notifications for the app.
 *
 * */
class AlarmNotifier(
    private val mContext: Context,
    private val storageInfoBC: OnboardingRepository,
) {

    fun showReminder(reminderType: ReminderType) {
        // A switched-off reminder returns here, so no channel, intent or notification is created.
        if (storageInfoBC.isReminderOff(reminderType)) {
            return
        }

        // Because this value keys both the PendingIntent and the notification, each call posts a
        // separate notification instead of replacing the last one. FLAG_UPDATE_CURRENT only
        // rewrites an existing intent if two calls draw the same value.
        val randomInt = Random.nextInt()
        val contentIntent = createContentIntent(reminderType)
        val pendingIntent = PendingIntent.getActivity(
            mContext,
            randomInt,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = buildNotification(reminderType, pendingIntent)

        NotificationManagerCompat.from(mContext).notify(randomInt, notification)
    }

    private fun buildNotification(
        type: ReminderType,
        intent: PendingIntent
    ): Notification {
        val name = mContext.getString(R.string.app_name)
        // pushNotification is a nullable string resource id. When it is null, the notification
        // text and the channel description are empty.
        val message = type.pushNotification?.let(mContext::getString) ?: ""

        // Channels exist only from Android O. On older versions the builder's setPriority decides
        // how prominently the notification shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH

            // This runs for every notification with the fixed id alarm_worker, which must match
            // the channel id given to the builder below. The channel description is set to the
            // current reminder's message.
            val mChannel = NotificationChannel("alarm_worker", name, importance)
            mChannel.description = message
            mChannel.importance = NotificationManager.IMPORTANCE_HIGH
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mChannel.enableVibration(true)

            val notificationManager = mContext.getSystemService(
                NotificationManager::class.java
            )

            notificationManager?.createNotificationChannel(mChannel)
        }

        val builder = NotificationCompat.Builder(mContext, "alarm_worker").apply {
            setContentTitle(name)
            setContentText(message)
            setChannelId("alarm_worker")
            setContentIntent(intent)
            setSmallIcon(R.drawable.ic_spoton_notification_small)
            setAutoCancel(true)
            setLargeIcon(
                BitmapFactory.decodeResource(
                    mContext.resources,
                    R.mipmap.ic_launcher
                )
            )
            setShowWhen(true)
            setColor(ContextCompat.getColor(mContext, R.color.spoton_blue))
            setLocalOnly(true)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
        }

        return builder.build()
    }

    /**
     * Chooses the screen opened on tap from the reminder's destination. CHECKIN opens the check-in
     * screen for type.checkinType, REMINDER opens ReminderActivity, and any other destination
     * opens HomeActivity.
     */
    private fun createContentIntent(type: ReminderType) = when (type.destination) {
        ReminderDestination.CHECKIN -> CheckinActivity.intentFactory.createIntent(
            mContext,
            type.checkinType
        )
        ReminderDestination.REMINDER -> ReminderActivity.createIntent(mContext, type)
        else -> Intent(mContext, HomeActivity::class.java)
    }

}
