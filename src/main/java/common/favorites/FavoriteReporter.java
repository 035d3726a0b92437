/*
 * Sends a wallpaper's favourite flag as a form post to the current server's favourites URL, over
 * the app's shared HTTP client, and returns without waiting for the answer. The answer is only
 * closed, and a failure is only logged.
 */
package common.favorites;

import android.util.Log;

import app.di.AppComponent;
import app.di.AppComponentHolder;

import com.eltevel.core.models.config.ServerConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the current server, in the background, that a wallpaper became a favourite or stopped being
 * one.
 */
public final class FavoriteReporter {

    public void report(int wallpaperId, boolean isFavorite) {
        AppComponent component = AppComponentHolder.getAppComponent();
        ServerConfig.Server server = component.getServerRepository().getCurrentServer();
        // For report(7, true) the body is the form id=7&favorite=true, with both values sent as
        // text.
        Request request = new Request.Builder()
                .url(server.getFavoritesUrl())
                .post(new FormBody.Builder()
                        .add("id", String.valueOf(wallpaperId))
                        .add("favorite", String.valueOf(isFavorite))
                        .build())
                .build();
        component.getNetworkModule().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("FavoriteReporter", "not reported: " + wallpaperId, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, and closing the response hands its connection back to
                // the client.
                response.close();
            }
        });
    }
}
