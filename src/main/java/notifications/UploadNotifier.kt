package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

// Posts the upload progress notifications on the app's upload channel.
class UploadNotifier(
    private val context: Context,
) {
    /**
     * A nullable-free cast: the notification service is always present in an app process.
     */
    @JvmField val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Channels exist only from Android O; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every construction; an existing channel with this id keeps its
            // importance and the user's settings. Low importance makes frequent progress updates
            // post without sound.
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "上传", NotificationManager.IMPORTANCE_LOW),
            )
        }
    }

    /**
     * False once the user blocks the app's notifications; the channel tests show calls still
     * answer true while nothing is posted.
     */
    fun canNotify(): Boolean = notificationManager.areNotificationsEnabled()

    /**
     * The channel-less Builder is deprecated but is the only constructor before O.
     */
    @Suppress("DEPRECATION")
    fun createBuilder(
        icon: Int,
        title: String,
        content: String,
    ): Notification.Builder {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(context, CHANNEL_ID) else Notification.Builder(context)
        return builder.setSmallIcon(icon).setContentTitle(title).setContentText(content)
    }

    companion object {
        /**
         * Changing this id creates a second channel and leaves the old one in the system settings.
         */
        const val CHANNEL_ID = "upload"
    }
}
