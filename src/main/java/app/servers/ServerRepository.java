/*
 * Builds one Retrofit client per instance, with Gson conversion, the RxJava 3 call adapter and the
 * HTTP client from the network module. It exposes loadConfig, which downloads the config for one
 * address on a private four-thread pool and always ends in a value rather than an error.
 */
package app.servers;

import app.di.AppComponentHolder;
import com.eltevel.core.models.config.ServerConfig;
import app.wallpapers.core.Resource;
import app.wallpapers.core.remote.api.ServerApi;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServerRepository {
    private final Lazy<GsonConverterFactory> converterFactoryLazy = LazyKt.lazy(GsonFactoryInitializer.INSTANCE);
    private final Retrofit retrofit;
    private final Scheduler executor;

    private final Converter.Factory getConverterFactory() {
        return converterFactoryLazy.getValue();
    }

    public final Observable<Resource<ServerConfig>> loadConfig(String address) {
        // onErrorReturn comes last, so failures from both the request and the mapping become a
        // null-data Resource.
        return rxDownloadSettings(address)
                .map(ResultMapper.INSTANCE)
                .subscribeOn(this.executor)
                .onErrorReturn(ErrorResultMapper.INSTANCE);
    }

    /**
     * The config's default server, kept in the settings; null before any config was loaded.
     */
    public final ServerConfig.Server getCurrentServer() {
        return AppComponentHolder.getAppComponent().getSettings().getDefaultServer();
    }

    public final Observable<ServerConfig> rxDownloadSettings(String param) {
        // A new ServerApi proxy is created on every call, and the address is passed to
        // getServersRx unchanged.
        return retrofit.create(ServerApi.class).getServersRx(param);
    }

    public ServerRepository() {
        // converterFactoryLazy is initialized before this constructor body runs, so the lazy
        // factory is created at this point.
        this.retrofit = new Retrofit.Builder()
                .addConverterFactory(getConverterFactory())
                .baseUrl("http://backend.example")
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(AppComponentHolder.getDaggerAppComponent().getNetworkModule().getHttpClient())
                .build();
        // Each repository owns its own pool of four threads, and loadConfig subscribes on it.
        this.executor = Schedulers.from(Executors.newFixedThreadPool(4));
    }
}
