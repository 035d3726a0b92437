/*
 * Builds a wallpaper screen with its own Koin scope and lazily created collaborators: the
 * WallpaperActionReducer view model, the interstitial presenter and two ad helpers from the app
 * component. The constructor sets up these lazies and, through the lifecycle scope delegate, the
 * Koin scope for this activity. onCreate subscribes to seven view-model streams. Each observer
 * forwards its emission to a helper whose callbacks dispatch WallpaperEvents back into the same
 * view model, so the reducer drives the ad, download, set, share and permission sequence.
 * onDestroy resets the pattern counter unless the activity is only being recreated.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.AppStrings;
import app.callbacks.Callback;
import app.callbacks.Listener;
import app.base.android.test.context.TestContext;
import app.init.ScreenInit;
import app.launch.RequestLauncher;
import app.base.android.activity.ScreenHost;
import app.wallpaper.download.InterstitialAdAction;
import app.wallpaper.download.WallpaperDownloadAction;
import app.wallpaper.download.WallpaperSetGate;
import app.network.ui.BaseNetworkActivity;
import app.event.log.EventLog;
import app.viewmodel.StateMachineViewModel;
import app.ads.mode.WallpaperActionType;
import ads.time.AdsPatternCounter;
import app.config.AdPatterns;

import com.obsavo.android.helpers.permission.PermissionRequest;
import com.obsavo.wallpaper_support.actions.FileIntentAction;
import com.obsavo.wallpaper_support.actions.ShareData;
import com.obsavo.wallpaper_support.actions.ShareResult;
import com.obsavo.wallpaper_support.actions.WallpaperAction;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.koin.androidx.scope.LifecycleScopeDelegate;
import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinScopeComponentKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.qualifier.TypeQualifier;
import org.koin.core.scope.Scope;

/**
 * Base for wallpaper screens. Each view-model stream is sent to one helper (ad, download, set,
 * share, permission), and each helper reports back to the view model as an event. Subclasses
 * supply the success and progress handlers.
 */
public abstract class BaseWallpaperActivity extends BaseNetworkActivity implements KoinScopeComponent {
    /**
     * Property metadata for the scope property; getScope passes its only entry to the delegate's
     * getValue.
     */
    static final KProperty[] scopeProperties = {Reflection.property1(new PropertyReference1Impl(BaseWallpaperActivity.class, "scope", "getScope()Lorg/koin/core/scope/Scope;", 0))};
    private final Lazy patternCounterLazy;
    /**
     * Unlike the other helpers this one is cached, so every awaiting-ad action and the loadAd call
     * in onCreate reach the same InterstitialAdAction.
     */
    private final Lazy presenterLazy;
    private final Lazy timeGateLazy;
    /**
     * Creates this activity's Koin scope through ScopeInitializer and ties it to the activity
     * lifecycle.
     */
    private final LifecycleScopeDelegate scopeDelegate;
    private final Lazy viewModelLazy;

    public BaseWallpaperActivity() {
        this.timeGateLazy = LazyKt.lazy(AdsTimeGateProvider.instance);
        // Holds the app component's AdsPatternCounter; onDestroy resets it when the screen is left.
        this.patternCounterLazy = LazyKt.lazy(AdsPatternCounterProvider.instance);
        // SYNCHRONIZED so concurrent first reads build only one view model; the null qualifier and
        // parameters reach Koin unchanged.
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelProvider(this, null, null));

        // Runs once, on the first getPresenter call, and wires the ad's dismiss and delay
        // callbacks back into this activity.
        class PresenterFactory extends Lambda<InterstitialAdAction> implements Function0<InterstitialAdAction> {
            PresenterFactory() {
                super(0);
            }

            @Override
            public final InterstitialAdAction invoke() {

                // Any dismissed ad becomes an AdDismissed event, whatever action it was shown for;
                // the action itself is only null-checked.
                class AdDismissedCallback extends Lambda implements Function1 {
                    AdDismissedCallback() {
                        super(1);
                    }

                    public final void handle(WallpaperAction it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        getViewModel().dispatch(WallpaperActionReducer.WallpaperEvent.AdDismissed.INSTANCE);
                    }

                    @Override
                    public Object invoke(Object p1) {
                        handle((WallpaperAction) p1);
                        return Unit.INSTANCE;
                    }
                }

                class AdDelayProvider extends Lambda implements Function1 {
                    AdDelayProvider() {
                        super(1);
                    }

                    /**
                     * Called with the action type to get the ad delay. For JUST_SHOW_WALLPAPER it
                     * first runs the onWallpaperShown hook; every type then gets the same
                     * AdPatterns.currentDelay() value, so the type only decides whether the hook
                     * fires.
                     */
                    public final long delayFor(WallpaperActionType it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        if (it == WallpaperActionType.JUST_SHOW_WALLPAPER) {
                            onWallpaperShown();
                        }
                        return AdPatterns.currentDelay();
                    }

                    @Override
                    public Object invoke(Object p1) {
                        return Long.valueOf(delayFor((WallpaperActionType) p1));
                    }
                }
                // The ad unit id comes from AppStrings, and ad events are logged under the ADS
                // tag.
                return new InterstitialAdAction(BaseWallpaperActivity.this, AppStrings.interstitialAdUnitId, new AdDismissedCallback(), new AdDelayProvider(), new EventLog("ADS"));
            }
        }
        this.presenterLazy = LazyKt.lazy(new PresenterFactory());
        // Given the Koin instance by the delegate, it creates a scope whose id is derived from
        // this activity and whose type qualifier is ScreenHost, so definitions declared for
        // ScreenHost scopes resolve here.
        final class ScopeInitializer extends Lambda<Scope> implements Function1<Koin, Scope> {

            public ScopeInitializer() {
                super(1);
            }

            @Override
            public final Scope invoke(Koin koin) {
                Intrinsics.checkNotNullParameter(koin, "koin");
                return koin.createScope(KoinScopeComponentKt.getScopeId(BaseWallpaperActivity.this), new TypeQualifier(Reflection.getOrCreateKotlinClass(ScreenHost.class)), null);
            }
        }
        this.scopeDelegate = new LifecycleScopeDelegate(this, GlobalContext.INSTANCE, new ScopeInitializer());
        // The scope is requested inside the constructor, so it already exists before onCreate
        // runs.
        Scope scope = getScope();
        // scope.get is called for this activity at four type levels: Activity, AppCompatActivity,
        // FragmentActivity and BaseWallpaperActivity.
        scope.get(Reflection.getOrCreateKotlinClass(Activity.class), null, new ActivityScopeProvider(this));
        // Each lookup gets a new provider holding this activity, so the definition for that type
        // is resolved with the activity as its parameter; the returned objects are not kept.
        scope.get(Reflection.getOrCreateKotlinClass(AppCompatActivity.class), null, new AppCompatActivityProvider(this));
        scope.get(Reflection.getOrCreateKotlinClass(FragmentActivity.class), null, new FragmentActivityProvider(this));
        scope.get(Reflection.getOrCreateKotlinClass(BaseWallpaperActivity.class), null, new BaseActivityProvider(this));
    }


    /**
     * Apart from the presenter accessor, these accessors build a new helper on every call. Each
     * emission therefore gets its own instance, and the share and permission helpers register a new
     * launcher each time.
     */
    public static final WallpaperDownloadAction access$getActionsPresenter(BaseWallpaperActivity baseWallpaperActivity) {
        return baseWallpaperActivity.createActionsPresenter();
    }

    public static final WallpaperSetGate access$getWallpaperSetGate(BaseWallpaperActivity baseWallpaperActivity) {
        return baseWallpaperActivity.createWallpaperSetGate();
    }

    public static final FileIntentAction access$getShareHelper(BaseWallpaperActivity baseWallpaperActivity) {
        return baseWallpaperActivity.createShareHelper();
    }

    public static final Callback<WallpaperAction> access$getShareLauncher(BaseWallpaperActivity baseWallpaperActivity) {
        return baseWallpaperActivity.createShareLauncher();
    }

    public static final InterstitialAdAction access$getPresenterOf(BaseWallpaperActivity baseWallpaperActivity) {
        return baseWallpaperActivity.getPresenter();
    }

    public static final Callback<Unit> access$getStoragePermissionHelper(BaseWallpaperActivity baseWallpaperActivity) {
        return baseWallpaperActivity.createStoragePermissionHelper();
    }

    /**
     * Returns the AdsPatternCounter from patternCounterLazy.
     */
    private final AdsPatternCounter getPatternCounter() {
        // The first call resolves the counter from the app component through
        // AdsPatternCounterProvider; later calls return that same object.
        return (AdsPatternCounter) this.patternCounterLazy.getValue();
    }

    /**
     * A finished download goes back to the view model as DownloadFinished. The download percent goes to
     * the onDownloadProgress hook.
     */
    private final WallpaperDownloadAction createActionsPresenter() {

        // Reports completion to the view model by wrapping the finished action in a
        // DownloadFinished event.
        class DownloadFinishedCallback extends Lambda implements Function1 {
            DownloadFinishedCallback() {
                super(1);
            }

            public final void handle(WallpaperAction it) {
                Intrinsics.checkNotNullParameter(it, "it");
                getViewModel().dispatch(new WallpaperActionReducer.WallpaperEvent.DownloadFinished(it));
            }

            @Override
            public Object invoke(Object p1) {
                handle((WallpaperAction) p1);
                return Unit.INSTANCE;
            }
        }

        class DownloadProgressCallback extends Lambda implements Function1 {
            DownloadProgressCallback() {
                super(1);
            }

            /**
             * Forwards the percent unchanged to the onDownloadProgress hook, which ignores it by
             * default.
             */
            public final void progressChanged(int percent) {
                onDownloadProgress(percent);
            }

            @Override
            public Object invoke(Object p1) {
                progressChanged(((Number) p1).intValue());
                return Unit.INSTANCE;
            }
        }
        return new WallpaperDownloadAction(new DownloadFinishedCallback(), new DownloadProgressCallback());
    }

    /**
     * getProgressHandler is read each time a gate is built, so the new gate uses whatever handler
     * the subclass returns at that moment.
     */
    private final WallpaperSetGate createWallpaperSetGate() {
        // The subclass progress handler goes to the gate, and a successful set dispatches
        // WallpaperSet.
        WallpaperSetGate wallpaperSetGate = new WallpaperSetGate(this, getProgressHandler(), new Callback<WallpaperAction>() {
            @Override // app.callbacks.Callback
            public final void accept(WallpaperAction action) {
                StateMachineViewModel viewModel = BaseWallpaperActivity.this.getViewModel();
                // The null check throws if the gate ever reports a null action.
                Intrinsics.checkNotNullExpressionValue(action, "it");
                viewModel.dispatch(new WallpaperActionReducer.WallpaperEvent.WallpaperSet(action));
            }
        });
        return wallpaperSetGate;
    }

    private final FileIntentAction createShareHelper() {
        // One listener fills both callback slots of FileIntentAction, so either one dispatches
        // SkipAdWait.
        Listener callback = new Listener() {
            @Override // app.callbacks.Listener
            public final void onEvent() {
                BaseWallpaperActivity.this.getViewModel().dispatch(WallpaperActionReducer.WallpaperEvent.SkipAdWait.INSTANCE);
            }
        };
        return new FileIntentAction(this, getHelper().getFileProvider(), callback, callback);
    }

    /**
     * Builds a result launcher whose input is a WallpaperAction: ShareDataFactory turns it into
     * ShareData, the registry launches it under the next key for ShareData, and the ShareResult
     * comes back to the callback below.
     */
    private final Callback<WallpaperAction> createShareLauncher() {
        TestContext helper = getHelper();
        Intrinsics.checkNotNullExpressionValue(helper, "helper");

        class ShareDataFactory extends Lambda<ShareData> implements Function1<WallpaperAction, ShareData> {
            ShareDataFactory() {
                super(1);
            }

            @Override
            public final ShareData invoke(WallpaperAction it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The share text is the shareMessage string, a dash and a line break, then a
                // store-listing address ending in this app's package name.
                String text = getString(AppStrings.shareMessage) + " -\n https://play.google.com/store/apps/details?id="
                        + getApplicationInfo().packageName;
                return new ShareData(it.getImageUri(), text, null, "image/*");
            }
        }
        ShareDataFactory shareDataFactory = new ShareDataFactory();
        String key = helper.getRequestKeys().nextKey(Reflection.getOrCreateKotlinClass(ShareData.class));
        return new RequestLauncher<>(helper.getLauncherRegistry(), shareDataFactory, key).register(new Callback<ShareResult>() {
            @Override // app.callbacks.Callback
            public final void accept(ShareResult result) {
                // Every result other than Error dispatches ShowAfterAd; on Error nothing is
                // dispatched.
                if (result != ShareResult.Error) {
                    BaseWallpaperActivity.this.getViewModel().dispatch(WallpaperActionReducer.WallpaperEvent.ShowAfterAd.INSTANCE);
                }
            }
        });
    }

    private final InterstitialAdAction getPresenter() {
        return (InterstitialAdAction) this.presenterLazy.getValue();
    }

    /**
     * Builds a launcher that asks for storage-write permission: PermissionProvider turns the Unit
     * trigger into the request, and the Boolean result is handled below.
     */
    private final Callback<Unit> createStoragePermissionHelper() {
        TestContext helper = getHelper();
        Intrinsics.checkNotNullExpressionValue(helper, "helper");
        PermissionProvider permissionProvider = PermissionProvider.instance;
        String key = helper.getRequestKeys().nextKey(Reflection.getOrCreateKotlinClass(PermissionRequest.class));
        return new RequestLauncher<>(helper.getLauncherRegistry(), permissionProvider, key).register(new Callback<Boolean>() {
            @Override // app.callbacks.Callback
            public final void accept(Boolean granted) {
                Intrinsics.checkNotNullExpressionValue(granted, "it");
                // Granted dispatches PermissionGranted. Denied shows a short toast and dispatches
                // nothing, so the view model gets no event for a refusal.
                if (granted) {
                    BaseWallpaperActivity.this.getViewModel().dispatch(WallpaperActionReducer.WallpaperEvent.PermissionGranted.INSTANCE);
                } else {
                    Toast.makeText(BaseWallpaperActivity.this, AppStrings.permissionDenied, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override // app.network.ui.BaseNetworkActivity
    protected void onInit(ScreenInit init, Bundle bundle) {
        // Only checks that init is non-null; subclasses that need setup override this.
        Intrinsics.checkNotNullParameter(init, "init");
    }

    @Override // org.koin.core.component.KoinScopeComponent
    public Scope getScope() {
        // Delegates to the lifecycle scope delegate with the property metadata held in
        // scopeProperties.
        return this.scopeDelegate.getValue(this, scopeProperties[0]);
    }

    /**
     * Every callback in this class dispatches to this one lazily built instance, so events and
     * streams share the same reducer state.
     */
    protected final WallpaperActionReducer getViewModel() {
        return (WallpaperActionReducer) this.viewModelLazy.getValue();
    }

    /**
     * Read afresh on each post-action emission in onCreate, which then passes the action to it.
     */
    public abstract Callback<WallpaperAction> getSuccessHandler();

    /**
     * Passed to the wallpaper-set gate when that gate is built; it turns progress on and off.
     */
    public abstract Function1<Boolean, Unit> getProgressHandler();

    /**
     * Hook with an empty default, called with the percent while a download runs.
     */
    protected void onDownloadProgress(int percent) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate runs first. Each observer below is bound to this activity's lifecycle, so
        // LiveData stops delivering once the activity is destroyed.
        super.onCreate(bundle);
        getViewModel().getAwaitingAdActions().observe(this, new Observer<WallpaperAction>() {
            @Override
            public final void onChanged(WallpaperAction it) {
                // This is the cached presenter, so every awaiting-ad action goes to the same
                // instance.
                InterstitialAdAction presenter = BaseWallpaperActivity.access$getPresenterOf(BaseWallpaperActivity.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                presenter.accept(it);
            }
        });
        getViewModel().getActionsToDownload().observe(this, new Observer<WallpaperAction>() {
            @Override
            public final void onChanged(WallpaperAction it) {
                WallpaperDownloadAction actionsPresenter = BaseWallpaperActivity.access$getActionsPresenter(BaseWallpaperActivity.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                actionsPresenter.accept(it);
            }
        });
        getViewModel().getWallpaperSetActions().observe(this, new Observer<WallpaperAction>() {
            @Override
            public final void onChanged(WallpaperAction it) {
                WallpaperSetGate wallpaperSetGate = BaseWallpaperActivity.access$getWallpaperSetGate(BaseWallpaperActivity.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                wallpaperSetGate.accept(it);
            }
        });
        getViewModel().getPostActions().observe(this, new Observer<WallpaperAction>() {
            @Override
            public final void onChanged(WallpaperAction action) {
                // The subclass's success handler receives the action as emitted, with no null
                // check here.
                getSuccessHandler().accept(action);
            }
        });
        getViewModel().getShareActions().observe(this, new Observer<WallpaperAction>() {
            @Override
            public final void onChanged(WallpaperAction wallpaperAction) {
                access$getShareLauncher(BaseWallpaperActivity.this).accept(wallpaperAction);
            }
        });
        getViewModel().getPermissionRequests().observe(this, new Observer<Unit>() {
            @Override
            public final void onChanged(Unit unit) {
                // The Unit value is passed on to the permission launcher, where PermissionProvider
                // only null-checks it.
                access$getStoragePermissionHelper(BaseWallpaperActivity.this).accept(unit);
            }
        });
        getViewModel().getSystemIntentFiles().observe(this, new Observer<File>() {
            @Override
            public final void onChanged(File it) {
                FileIntentAction shareHelper = BaseWallpaperActivity.access$getShareHelper(BaseWallpaperActivity.this);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // The file is handed to a new FileIntentAction, whose callbacks dispatch
                // SkipAdWait.
                shareHelper.accept(it);
            }
        });
        // Loading starts during onCreate, after all observers are registered; if no ad action has
        // been delivered yet, this is also where the presenter is first built.
        getPresenter().loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared pattern counter when the screen is left, not when a configuration
        // change recreates it.
        if (!isChangingConfigurations()) {
            getPatternCounter().reset();
        }
    }

    /**
     * Hook with an empty default. AdDelayProvider calls it before reading the delay when the
     * action type is JUST_SHOW_WALLPAPER.
     */
    protected void onWallpaperShown() {
    }

    @Override // org.koin.core.component.KoinComponent
    public Koin getKoin() {
        // Uses the interface's default implementation to obtain the Koin instance.
        return KoinScopeComponent.DefaultImpls.getKoin(this);
    }
}
