package download

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * One whole-book download, kept in app.downloadTasks under its download key. The key is also the
 * id of the download's progress notification, which updateProgress posts again.
 */
class DownloadTask(val activity: Context) {
    fun updateProgress(id: Int, notification: Notification) {
        NotificationManagerCompat.from(activity).notify(id, notification)
    }
}
