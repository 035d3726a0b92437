/*
 * Sets up the app's notifications at start. On Android 8 and later it registers one channel named
 * after the app, and it logs the stored notification server's host and port when one is saved.
 */
package pl.obsavo.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import app.di.getDaggerAppComponent
import app.favorites.NotificationServerPrefs
import com.eltevel.backgrounds.R

/**
 * The app's notifications: their channel, and the notification server (the config's daemon) they
 * come from.
 */
object Notifications {
    const val CHANNEL = "wallpapers"

    @JvmStatic
    fun setup() {
        val context = getDaggerAppComponent().context
        // Channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Nothing is logged when no address is stored or the stored one can't be read, since
        // loadServerAddress then gives null.
        NotificationServerPrefs.loadServerAddress(context)?.let {
            Log.i("Notifications", "notification server ${it.host}:${it.port}")
        }
    }
}
