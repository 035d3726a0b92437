/*
 * Fetches the server configuration and spreads it across the app. call shows progress, requests
 * the config from the two addresses held in string resources, and applies the first Resource that
 * arrives, on the main thread. The applied config fills the new and top wallpaper groups, ad
 * patterns, app settings, the ad pattern counter and the time gate, and the settings are then
 * written to the server cache. The success or failure callback runs before progress is hidden, and
 * the subscription is added to the caller's CompositeDisposable so the caller can cancel it.
 */
package app.servers;

import app.common.events.listeners.Action;
import app.common.events.listeners.ResultCallback;
import ads.time.AdsPatternCounter;
import ads.time.AdsTimeGate;
import app.di.AppComponent;
import app.wallpapers.appcore.R;
import app.di.AppComponentHolder;
import app.di.AppSettings;
import app.wallpapers.appcore.storage.servers.ServerCache;
import app.config.AdPatterns;
import app.wallpapers.core.Resource;
import app.wallpapers.core.data.lists.WallpaperGroups;
import com.eltevel.core.models.Wallpaper;
import com.eltevel.core.models.config.ServerConfig;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;

public final class ServerConfigLoader implements Action<Void> {
	private final CompositeDisposable disposables;
	private final ResultCallback onSuccess;
	private final ResultCallback onFailure;
	private final Action<Boolean> progressView;

	/**
	 * Built through ServiceInitializer on first read, which happens only on the success path.
	 */
	private final Lazy<ServerCache> serverCacheLazy = LazyKt.lazy(ServiceInitializer.INSTANCE);
	private final ServerRepository repository = new ServerRepository();

	private final ServerCache getServerCache() {
		return serverCacheLazy.getValue();
	}

	@Override
	public void call(final Void value) {
		// Progress is shown before any request is made and is hidden again by both outcome
		// consumers.
		progressView.call(true);
		final String server1 = AppComponentHolder.getDaggerAppComponent().getContext().getString(R.string.server1);
		final String server2 = AppComponentHolder.getDaggerAppComponent().getContext().getString(R.string.server2);

		// Requests the configuration from both configured servers
		this.disposables.add(Observable.just(CollectionsKt.listOf(new String[]{server1, server2}))
				.flatMap(ServerListFlattener.INSTANCE)
				.flatMap(new Function<String, ObservableSource<? extends Resource<ServerConfig>>>() {
					@Override
					public final ObservableSource<? extends Resource<ServerConfig>> apply(final String it) {
						// Each address gets its own request; flatMap subscribes to both without
						// waiting, so they run concurrently on the repository's pool, and the
						// firstElement step keeps whichever Resource arrives first and disposes of
						// the other request.
						return repository.loadConfig(it);
					}
				})
				.firstElement().toObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Resource<ServerConfig>>() {
					@Override
					public final void accept(final Resource<ServerConfig> resource) {
						// Runs on the main thread because of observeOn, since it updates shared
						// groups and settings and invokes UI callbacks.
						final ServerConfig config = resource.getData();
						final WallpaperGroups groups = WallpaperGroups.INSTANCE;
						final List<Wallpaper> newwalls = config.getNewWallpapers();
						groups.put("new", newwalls);
						final List<Wallpaper> topwalls = config.getTopWallpapers();
						groups.put("top", topwalls);
						AdPatterns.applyConfig(config);
						final AppSettings settings = AppComponentHolder.getDaggerAppComponent().getSettings();
						final ServerConfig.Server server = config.defaultServer;
						settings.setDefaultServer(server);
						final List<ServerConfig.Server> servers = config.serverAddressList;
						settings.setServerAddressList(servers);
						settings.setDaemon(config.getDaemon());
						final AppComponent component = AppComponentHolder.getDaggerAppComponent();
						final AdsPatternCounter pattern = component.getPatternCounter();
						pattern.setPattern(config.getReklama_full_opcja_pokaz());
						final AdsTimeGate interval = component.getTimeGate();
						interval.setIntervalSeconds(config.getReklama_full_opcja_przerwa_sekund());
						// Saved after every settings field above is set, so the settings passed in
						// already hold the new default server, address list and daemon.
						getServerCache().save(AppComponentHolder.getDaggerAppComponent().getSettings());
						getOnSuccess(ServerConfigLoader.this).call();
						getProgressView(ServerConfigLoader.this).call(false);
					}
				}, new Consumer<Throwable>() {
					@Override
					public final void accept(final Throwable throwable) {
						getOnFailure(ServerConfigLoader.this).call();
						getProgressView(ServerConfigLoader.this).call(false);
					}
				})
		);
	}

	/**
	 * Static accessors that the anonymous consumers use to reach the private fields.
	 */
	public static final ResultCallback getOnFailure(final ServerConfigLoader serverConfigLoader) {
		return serverConfigLoader.onFailure;
	}
	public static final ResultCallback getOnSuccess(final ServerConfigLoader serverConfigLoader) {
		return serverConfigLoader.onSuccess;
	}
	public static final Action<Boolean> getProgressView(final ServerConfigLoader serverConfigLoader) {
		return serverConfigLoader.progressView;
	}
	public static final ServerCache getServiceOf(final ServerConfigLoader serverConfigLoader) {
		return serverConfigLoader.getServerCache();
	}

	public ServerConfigLoader(final CompositeDisposable disposables, ResultCallback onSuccess, ResultCallback onFailure, Action<Boolean> progressView) {
		this.disposables = disposables;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
		this.progressView = progressView;
	}
}
