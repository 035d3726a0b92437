package app.servers;

import app.di.AppComponentHolder;
import com.eltevel.core.models.config.ServerConfig;
import app.wallpapers.core.Resource;
import app.wallpapers.core.remote.api.ServerApi;
import g.a.a.a.g_2;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

import n.h_2;
import n.u;

public final class ServerRepository {
    private final Lazy converterFactoryLazy$delegate = LazyKt.lazy(GsonFactoryInitializer.INSTANCE);
    private final u retrofit;
    private final Scheduler executor;

    private final h_2.a getConverterFactory() {
        return (h_2.a) converterFactoryLazy$delegate.getValue();
    }

    public final h.a.a.b.g_2<Resource<ServerConfig>> loadConfig(String address) {
        return rxDownloadSettings(address)
                .t(ResultMapper.INSTANCE)
                .F(this.executor)
                .w(ErrorResultMapper.INSTANCE);
    }

    public final h.a.a.b.g_2<ServerConfig> rxDownloadSettings(String param) {
        return retrofit.b(ServerApi.class).getServersRx(param);
    }

    public ServerRepository() {
        u retrofit = new u.b_2()
                .b(getConverterFactory())
                .c("http://backend.example")
                .a(g_2.d())
                .g(AppComponentHolder.getDaggerAppComponent().getNetworkModule().getHttpClient())
                .e();

        this.retrofit = retrofit;
        this.executor = Schedulers.from(Executors.newFixedThreadPool(4));
    }
}
