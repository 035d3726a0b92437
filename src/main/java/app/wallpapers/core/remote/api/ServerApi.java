package app.wallpapers.core.remote.api;

import com.eltevel.core.models.config.ServerConfig;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The wallpaper backend's API.
 */
public interface ServerApi {
    /**
     * The config at the given address (a full URL).
     */
    @GET
    Observable<ServerConfig> getServersRx(@Url String url);
}
