/*
 * Persists one server address as Gson JSON in a private preferences file whose name and key are
 * the same string. A null context makes load return null and save do nothing.
 */
package app.favorites;

import android.content.Context;

import com.eltevel.core.models.config.ServerConfig;
import com.google.gson.Gson;

public class NotificationServerPrefs {
    public static ServerConfig.Address loadServerAddress(Context context) {
        if (context == null) {
            return null;
        }
        String string = context.getSharedPreferences("NOTIFICATION_SERVER_ADDRESS", Context.MODE_PRIVATE).getString("NOTIFICATION_SERVER_ADDRESS", null);
        if (string != null) {
            // Unparseable JSON is swallowed and reported as no saved address.
            try {
                return new Gson().fromJson(string, ServerConfig.Address.class);
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    public static void saveServerAddress(Context context, ServerConfig.Address serverAddress) {
        if (context == null) {
            return;
        }
        // apply writes to disk asynchronously, while the in-memory preferences update at once.
        context.getSharedPreferences("NOTIFICATION_SERVER_ADDRESS", Context.MODE_PRIVATE).edit().putString("NOTIFICATION_SERVER_ADDRESS", new Gson().toJson(serverAddress)).apply();
    }
}
