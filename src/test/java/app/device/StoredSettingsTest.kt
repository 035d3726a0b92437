/*
 * Checks two values kept in shared preferences. The notification server's address reads back as
 * null when it is absent or unreadable. The app's unique id is made once as a UUID and reused
 * until its preferences are cleared.
 */
package app.device

import android.app.Application
import android.content.Context
import app.device.storage.DeviceInfo
import app.favorites.NotificationServerPrefs
import com.eltevel.core.models.config.ServerConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoredSettingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theNotificationServerAddressIsSavedAndLoadedAndBadOrMissingOnesAreNull() {
        assertNull(NotificationServerPrefs.loadServerAddress(context))
        // A null context gives null rather than failing.
        assertNull(NotificationServerPrefs.loadServerAddress(null))
        val address = Gson().fromJson("""{"host":"10.1.2.3","port":7000}""", ServerConfig.Address::class.java)
        NotificationServerPrefs.saveServerAddress(context, address)
        val loaded = NotificationServerPrefs.loadServerAddress(context)
        assertEquals(listOf("10.1.2.3", 7000), listOf(loaded.host, loaded.port))

        // Writes text that is not JSON under the same file and key the loader reads; loading then
        // gives null instead of throwing.
        context.getSharedPreferences("NOTIFICATION_SERVER_ADDRESS", 0).edit()
            .putString("NOTIFICATION_SERVER_ADDRESS", "{not json").commit()
        assertNull(NotificationServerPrefs.loadServerAddress(context))
    }

    @Test
    fun theUniqueAppIdIsMadeOnceAndKept() {
        val id = DeviceInfo().getUniqueAppId(context)
        // UUID.fromString throws on text that is not a UUID, so this line is the format check.
        UUID.fromString(id)
        assertEquals(id, DeviceInfo().getUniqueAppId(context))
        // Clearing the package's _PREFS file drops the stored id, so the next call makes a fresh
        // one.
        context.getSharedPreferences(context.packageName + "_PREFS", 0).edit().clear().commit()
        assertNotEquals(id, DeviceInfo().getUniqueAppId(context))
    }
}
