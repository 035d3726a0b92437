/*
 * Persists the default server and the server list as Gson JSON strings in a private
 * SharedPreferences file, and hands the daemon address to NotificationServerPrefs. save writes
 * both stores, and load reads both back into a new AppSettings. The context comes from the app
 * component on each call, so the component must exist before either is used.
 */
package app.wallpapers.appcore.storage.servers;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppComponentHolder;
import app.di.AppSettings;
import app.favorites.NotificationServerPrefs;

import com.eltevel.core.models.config.ServerConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the settings across starts: the servers in the app's preferences, the daemon as the
 * notification server's address.
 */
public final class ServerCache {
    private static final String DEFAULT_SERVER = "defaultServer";
    private static final String SERVER_LIST = "serverAddressList";
    private final Gson gson = new Gson();

    private Context context() {
        return AppComponentHolder.getAppComponent().getContext();
    }

    private SharedPreferences preferences() {
        // Looked up on each call; MODE_PRIVATE keeps the file to this app.
        return context().getSharedPreferences("SERVER_CACHE", Context.MODE_PRIVATE);
    }

    public void save(AppSettings settings) {
        // apply writes to disk in the background, but a load right after still sees the new values
        // in memory.
        preferences().edit()
                .putString(DEFAULT_SERVER, gson.toJson(settings.getDefaultServer()))
                .putString(SERVER_LIST, gson.toJson(settings.getServerAddressList()))
                .apply();
        NotificationServerPrefs.saveServerAddress(context(), settings.getDaemon());
    }

    /**
     * The settings last saved; empty ones before the first save.
     */
    public AppSettings load() {
        AppSettings settings = new AppSettings();
        // Before the first save, getString returns null and Gson's fromJson returns null for null
        // input, so the field stays null.
        settings.setDefaultServer(gson.fromJson(preferences().getString(DEFAULT_SERVER, null), ServerConfig.Server.class));
        settings.setServerAddressList(gson.fromJson(preferences().getString(SERVER_LIST, null),
                new TypeToken<List<ServerConfig.Server>>() { }.getType()));
        settings.setDaemon(NotificationServerPrefs.loadServerAddress(context()));
        return settings;
    }
}
