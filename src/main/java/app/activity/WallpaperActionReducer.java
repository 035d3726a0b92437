/*
 * Moves one wallpaper action (download, set, share or just showing) through a fixed sequence of
 * steps: permission when needed, an optional ad before, a download when no file is held, the
 * action itself, an optional ad after, then a post-action step. reduce is the only place where
 * state changes. Each transition may publish the action on one of the LiveEvent fields, and the
 * flow then waits for a matching event passed to dispatch, such as PermissionGranted, AdDismissed,
 * DownloadFinished or WallpaperSet. Some steps dispatch an event back into the reducer so the flow
 * moves on without outside input. Whether an ad shows depends on the action's own mode, the mode
 * AdPatterns gives for its type, and two gates.
 */
package app.activity;

import app.ads.mode.AdsMode;
import app.ads.mode.WallpaperActionType;
import app.base.scheduler.SchedulerProvider;
import app.viewmodel.StateMachineViewModel;
import ads.time.AdsPatternCounter;
import ads.time.AdsTimeGate;
import com.obsavo.wallpaper_support.actions.WallpaperAction;
import app.config.AdPatterns;
import app.livedata.LiveEvent;
import app.livedata.LiveEvents;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts in Idle. An OnAction event is accepted in every state and restarts the flow with the new
 * action, dropping whatever step was in progress.
 */
public final class WallpaperActionReducer extends StateMachineViewModel<WallpaperActionReducer.WallpaperState, WallpaperActionReducer.WallpaperEvent> {
    /**
     * Used by shouldShowAd only when the action's ad mode equals the configured mode for its type.
     */
    private final AdsTimeGate adsTimeGate;
    private final AdsPatternCounter adsPatternCounter;
    /**
     * Signalled when an OnAction needs permission. The flow then stays in GettingPermission until
     * PermissionGranted arrives, and any other event except OnAction leaves it there.
     */
    private final LiveEvent<Unit> permissionRequests = new LiveEvent<>();
    /**
     * Carries the action whose ad, before or after, is due. The matching Showing state then waits
     * for AdDismissed.
     */
    private final LiveEvent<WallpaperAction> awaitingAdActions = new LiveEvent<>();
    /**
     * Carries an action that holds no file yet. The flow waits in Downloading for a
     * DownloadFinished.
     */
    private final LiveEvent<WallpaperAction> actionsToDownload = new LiveEvent<>();
    /**
     * Published by invokeAction for SET_WALLPAPER and SET_ON_LOCKSCREEN. InvokingAction then moves
     * on when a WallpaperSet event arrives.
     */
    private final LiveEvent<WallpaperAction> wallpaperSetActions = new LiveEvent<>();
    /**
     * Last step of a flow, reached either straight from handleAfterAd or after the after-ad is
     * dismissed.
     */
    private final LiveEvent<WallpaperAction> postActions = new LiveEvent<>();
    /**
     * Published only for SHARE. SHARE_CARD falls to the default case in invokeAction and publishes
     * nothing.
     */
    private final LiveEvent<WallpaperAction> shareActions = new LiveEvent<>();
    /**
     * Gets the file of a SET_BY_SYSTEM_INTENT action. When that file is null nothing is published,
     * and the flow stays in InvokingAction until ShowAfterAd, SkipAdWait or a new OnAction.
     */
    private final LiveEvent<File> systemIntentFiles = new LiveEvent<>();

    public WallpaperActionReducer(AdsTimeGate adsTimeGate,
                           @NotNull AdsPatternCounter adsPatternCounter,
                           @NotNull SchedulerProvider postExecutionThread) {
        // The flow starts in Idle; the scheduler is passed to the base class.
        super(WallpaperState.Idle.INSTANCE, postExecutionThread);
        this.adsTimeGate = adsTimeGate;
        this.adsPatternCounter = adsPatternCounter;
    }

    /**
     * Returns the state that follows the action itself. When an ad is due, the result is
     * ShowingAfterAd, which waits for AdDismissed; otherwise the result is PostAction at once.
     * Each call publishes the action on exactly one of awaitingAdActions or postActions.
     */
    private WallpaperState handleAfterAd(WallpaperAction action) {
        WallpaperState next;
        if (shouldShowAd(action)) {
            awaitingAdActions.setValue(action);
            next = new WallpaperState.ShowingAfterAd(action);
        } else {
            postActions.setValue(action);
            next = new WallpaperState.PostAction(action);
        }
        return next;
    }

    /**
     * Returns ShowingBeforeAd in both branches. The branches differ only in whether
     * awaitingAdActions is asked to show the ad or an AdDismissed is dispatched in its place.
     */
    private WallpaperState handleBeforeAd(WallpaperAction action) {
        WallpaperState.ShowingBeforeAd next;
        if (shouldShowAd(action)) {
            awaitingAdActions.setValue(action);
            next = new WallpaperState.ShowingBeforeAd(action);
        } else {
            // no ad to show, so continue as if it had been dismissed
            dispatch(WallpaperEvent.AdDismissed.INSTANCE);
            // The AdDismissed dispatched above is acted on only in the ShowingBeforeAd state, so
            // that state is returned here as well.
            next = new WallpaperState.ShowingBeforeAd(action);
        }
        return next;
    }

    // Compares the action's ad mode with the mode configured for its type.
    private boolean shouldShowAd(WallpaperAction action) {
        WallpaperActionType type = action.getType();
        AdsMode actionMode = action.getAdsMode();
        AdsMode configuredMode;
        // Example: a SHARE_CARD action is checked against the share mode. A JUST_SHOW_WALLPAPER
        // action is always checked against BEFORE, so a BEFORE action goes to the two gates and
        // any other mode gives false.
        switch (type) {
            case DOWNLOAD:
            case DOWNLOAD_CARD:
                configuredMode = AdPatterns.getDownloadMode();
                break;
            case SET_BY_SYSTEM_INTENT:
            case SET_WALLPAPER:
            case SET_ON_LOCKSCREEN:
                configuredMode = AdPatterns.getSetWallpaperMode();
                break;
            case SHARE:
            case SHARE_CARD:
                configuredMode = AdPatterns.getShareMode();
                break;
            case JUST_SHOW_WALLPAPER:
                configuredMode = AdsMode.BEFORE;
                break;
            // Any other type counts as configured OFF.
            default:
                configuredMode = AdsMode.OFF;
                break;
        }
        // When the action's mode equals the configured one, both gates must allow, and
        // adsPatternCounter is asked only when adsTimeGate says yes. Otherwise the gates are
        // skipped, and the result is true only for a BEFORE or AFTER action under a configured
        // BOTH. Example: configured BOTH with action AFTER gives true whatever the gates say.
        // Configured BEFORE with action AFTER gives false.
        return actionMode == configuredMode
                ? adsTimeGate.canShowAd() && adsPatternCounter.shouldShowAd()
                : (actionMode == AdsMode.AFTER || actionMode == AdsMode.BEFORE) && configuredMode == AdsMode.BOTH;
    }

    /**
     * Carries out the action once a file is held. DOWNLOAD needs nothing beyond the download, so
     * it dispatches DownloadFinished, which the InvokingAction branch of reduce turns into the
     * after-ad step. The other listed types publish on their LiveEvent and wait for an outside
     * event. DOWNLOAD_CARD, SHARE_CARD and JUST_SHOW_WALLPAPER reach the default case and publish
     * nothing.
     */
    private void invokeAction(WallpaperAction action) {
        switch (action.getType()) {
            case DOWNLOAD:
                dispatch(new WallpaperEvent.DownloadFinished(action));
                return;
            case SHARE:
                shareActions.setValue(action);
                return;
            case SET_BY_SYSTEM_INTENT: {
                File file = action.getFile();
                if (file != null) {
                    systemIntentFiles.setValue(file);
                }
                return;
            }
            case SET_WALLPAPER:
            case SET_ON_LOCKSCREEN:
                wallpaperSetActions.setValue(action);
                return;
            default:
                return;
        }
    }

    /**
     * A held file lets the flow skip the download step. The ShowingBeforeAd branch then dispatches
     * DownloadFinished itself.
     */
    private boolean needsDownload(WallpaperAction action) {
        return action.getFile() == null;
    }

    /**
     * Only SET_ON_LOCKSCREEN, SET_WALLPAPER and JUST_SHOW_WALLPAPER skip the permission step.
     * Every other type, including DOWNLOAD, SHARE, their card variants and SET_BY_SYSTEM_INTENT,
     * asks for it.
     */
    private boolean needsPermission(WallpaperAction action) {
        return action.getType() != WallpaperActionType.SET_ON_LOCKSCREEN && action.getType() != WallpaperActionType.SET_WALLPAPER
                && action.getType() != WallpaperActionType.JUST_SHOW_WALLPAPER;
    }

    /**
     * The getters return the LiveEvent fields themselves, so observers subscribe to the same
     * objects that reduce publishes on.
     */
    public final LiveEvent<WallpaperAction> getActionsToDownload() {
        return actionsToDownload;
    }

    public final LiveEvent<WallpaperAction> getPostActions() {
        return postActions;
    }

    public final LiveEvent<Unit> getPermissionRequests() {
        return permissionRequests;
    }

    public final LiveEvent<File> getSystemIntentFiles() {
        return systemIntentFiles;
    }

    public final LiveEvent<WallpaperAction> getWallpaperSetActions() {
        return wallpaperSetActions;
    }

    public final LiveEvent<WallpaperAction> getShareActions() {
        return shareActions;
    }

    public final LiveEvent<WallpaperAction> getAwaitingAdActions() {
        return awaitingAdActions;
    }

    @Override
    protected WallpaperState reduce(WallpaperState state, WallpaperEvent event) {
        // OnAction is checked before the state, so it is taken in any state, even in the middle of
        // a flow.
        if (event instanceof WallpaperEvent.OnAction) {
            WallpaperEvent.OnAction onAction = (WallpaperEvent.OnAction) event;
            if (needsPermission(onAction.getAction())) {
                // permissionRequests is signalled on entering the permission step, before any grant.
                LiveEvents.call(permissionRequests);
                return new WallpaperState.GettingPermission(onAction.getAction());
            }
            return handleBeforeAd(onAction.getAction());
        }
        // Only PermissionGranted moves on, compared by equals against its singleton.
        if (state instanceof WallpaperState.GettingPermission) {
            boolean granted = Intrinsics.areEqual(event, WallpaperEvent.PermissionGranted.INSTANCE);
            WallpaperState.GettingPermission gettingPermission = (WallpaperState.GettingPermission) state;
            if (granted) {
                return handleBeforeAd(gettingPermission.getAction());
            }
        } else if (state instanceof WallpaperState.ShowingBeforeAd) {
            if (event instanceof WallpaperEvent.AdDismissed) {
                WallpaperState.ShowingBeforeAd showingBeforeAd = (WallpaperState.ShowingBeforeAd) state;
                // For JUST_SHOW_WALLPAPER the flow goes back to Idle here, so invokeAction and the
                // after-ad step never run.
                if (showingBeforeAd.getAction().getType() == WallpaperActionType.JUST_SHOW_WALLPAPER) {
                    // showing the ad was the whole action, so the flow ends here
                    return WallpaperState.Idle.INSTANCE;
                }
                // Example: a SET_WALLPAPER action with a null file is published on
                // actionsToDownload and goes to Downloading. The same action with a file
                // dispatches DownloadFinished and goes to Downloaded, skipping the download.
                if (needsDownload(showingBeforeAd.getAction())) {
                    actionsToDownload.setValue(showingBeforeAd.getAction());
                    state = new WallpaperState.Downloading(showingBeforeAd.getAction());
                } else {
                    // Downloaded moves on only at a DownloadFinished, so one is dispatched here in
                    // place of the download step.
                    dispatch(new WallpaperEvent.DownloadFinished(showingBeforeAd.getAction()));
                    state = new WallpaperState.Downloaded(showingBeforeAd.getAction());
                }
            }
        } else if (state instanceof WallpaperState.ShowingAfterAd) {
            if (event instanceof WallpaperEvent.AdDismissed) {
                WallpaperState.ShowingAfterAd showingAfterAd = (WallpaperState.ShowingAfterAd) state;
                postActions.setValue(showingAfterAd.getAction());
                state = new WallpaperState.PostAction(showingAfterAd.getAction());
            }
        } else if (state instanceof WallpaperState.Downloading) {
            if (event instanceof WallpaperEvent.DownloadFinished) {
                // The event's action is used, not the one stored in Downloading, so the action
                // that reaches invokeAction is the one reported with the finished download.
                WallpaperEvent.DownloadFinished finished = (WallpaperEvent.DownloadFinished) event;
                // Dispatching the event again is what drives the Downloaded branch to invoke the
                // action. A finished download thus passes through both Downloading and Downloaded.
                dispatch(new WallpaperEvent.DownloadFinished(finished.getAction()));
                state = new WallpaperState.Downloaded(finished.getAction());
            }
        } else if (state instanceof WallpaperState.Downloaded) {
            if (event instanceof WallpaperEvent.DownloadFinished) {
                WallpaperEvent.DownloadFinished finished = (WallpaperEvent.DownloadFinished) event;
                // invokeAction runs before the state becomes InvokingAction, using the action from
                // the event.
                invokeAction(finished.getAction());
                state = new WallpaperState.InvokingAction(finished.getAction());
            }
        } else if (state instanceof WallpaperState.InvokingAction) {
            if (event instanceof WallpaperEvent.WallpaperSet) {
                // The event's action is used as it is, with its own ad mode.
                return handleAfterAd(((WallpaperEvent.WallpaperSet) event).getAction());
            }
            // ShowAfterAd and SkipAdWait both rerun the after-ad check with the stored action set
            // to AFTER mode. Example: a share mode configured as BOTH gives an after-ad whatever
            // the gates say; AFTER goes to the two gates; BEFORE or OFF goes straight to
            // PostAction.
            if (event instanceof WallpaperEvent.ShowAfterAd) {
                WallpaperAction action = ((WallpaperState.InvokingAction) state).getAction();
                return handleAfterAd(action.copy(action.getWallpaperId(), action.getType(), action.getFile(), AdsMode.AFTER));
            }
            if (Intrinsics.areEqual(event, WallpaperEvent.SkipAdWait.INSTANCE)) {
                WallpaperAction action = ((WallpaperState.InvokingAction) state).getAction();
                return handleAfterAd(action.copy(action.getWallpaperId(), action.getType(), action.getFile(), AdsMode.AFTER));
            }
            // This matches the DownloadFinished that invokeAction dispatches for DOWNLOAD. The
            // action keeps its own ad mode, unlike in the two branches above.
            if (event instanceof WallpaperEvent.DownloadFinished) {
                return handleAfterAd(((WallpaperEvent.DownloadFinished) event).getAction());
            }
        }
        return state;
    }

    /**
     * The private constructor limits subclasses to the classes nested in WallpaperActionReducer,
     * so reduce's instanceof checks cover a closed set. States that carry an action compare equal
     * when their actions are equal.
     */
    public static abstract class WallpaperState {
        private WallpaperState() { }

        /**
         * Singleton with no equals override, so it compares by identity. It is both the start
         * state and the end state of a JUST_SHOW_WALLPAPER flow.
         */
        public static final class Idle extends WallpaperState {
            public static final Idle INSTANCE = new Idle();

            private Idle() {
                super();
            }
        }

        /**
         * Holds the action while the flow waits for PermissionGranted.
         */
        public static final class GettingPermission extends WallpaperState {
            private final WallpaperAction action;

            public GettingPermission(@NotNull WallpaperAction action) {
                super();
                // checkNotNullParameter throws for a null argument, so a built state always holds
                // an action.
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof GettingPermission) {
                        GettingPermission other = (GettingPermission)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "GettingPermission(action=" + action + ")";
            }
        }

        /**
         * Has no getter; the Downloading branch of reduce reads the action from the
         * DownloadFinished event.
         */
        public static final class Downloading extends WallpaperState {
            private final WallpaperAction action;

            public Downloading(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof Downloading) {
                        Downloading other = (Downloading)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "Downloading(action=" + action + ")";
            }
        }

        /**
         * Has no getter; the next step takes its action from the DownloadFinished event that leads
         * out of this state.
         */
        public static final class Downloaded extends WallpaperState {
            private final WallpaperAction action;

            public Downloaded(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof Downloaded) {
                        Downloaded other = (Downloaded)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "Downloaded(action=" + action + ")";
            }
        }

        /**
         * Its getter supplies the action that ShowAfterAd and SkipAdWait copy into AFTER mode.
         */
        public static final class InvokingAction extends WallpaperState {
            private final WallpaperAction action;

            public InvokingAction(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof InvokingAction) {
                        InvokingAction other = (InvokingAction)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "InvokingAction(action=" + action + ")";
            }
        }

        /**
         * The end of a flow; only a new OnAction leaves this state.
         */
        public static final class PostAction extends WallpaperState {
            private final WallpaperAction action;

            public PostAction(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof PostAction) {
                        PostAction other = (PostAction)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "PostAction(action=" + action + ")";
            }
        }

        /**
         * Waits for AdDismissed, whether an ad is shown or handleBeforeAd has dispatched the event
         * itself.
         */
        public static final class ShowingBeforeAd extends WallpaperState {
            private final WallpaperAction action;

            public ShowingBeforeAd(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof ShowingBeforeAd) {
                        ShowingBeforeAd other = (ShowingBeforeAd)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "ShowingBeforeAd(action=" + action + ")";
            }
        }

        /**
         * Waits for AdDismissed, then publishes on postActions and moves to PostAction.
         */
        public static final class ShowingAfterAd extends WallpaperState {
            private final WallpaperAction action;

            public ShowingAfterAd(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof ShowingAfterAd) {
                        ShowingAfterAd other = (ShowingAfterAd)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "ShowingAfterAd(action=" + action + ")";
            }
        }
    }

    /**
     * Like WallpaperState, only nested classes can extend this. Events that carry an action
     * compare equal by that action; the four marker events are singletons with private
     * constructors and compare by identity.
     */
    public static abstract class WallpaperEvent {
        private WallpaperEvent() {
        }

        /**
         * Starts a new flow from any state.
         */
        public static final class OnAction extends WallpaperEvent {
            private final WallpaperAction action;

            public OnAction(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof OnAction) {
                        OnAction other = (OnAction)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "OnAction(action=" + action + ")";
            }
        }

        /**
         * Comes from outside after a download, and the reducer also dispatches it itself in three
         * places: invokeAction for DOWNLOAD, ShowingBeforeAd when a file is held, and Downloading
         * to reach Downloaded's branch.
         */
        public static final class DownloadFinished extends WallpaperEvent {
            private final WallpaperAction action;

            public DownloadFinished(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof DownloadFinished) {
                        DownloadFinished other = (DownloadFinished)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "Downloaded(action=" + action + ")";
            }
        }

        /**
         * Handled only in InvokingAction, where its own action goes to the after-ad check.
         */
        public static final class WallpaperSet extends WallpaperEvent {
            private final WallpaperAction action;

            public WallpaperSet(@NotNull WallpaperAction action) {
                super();
                Intrinsics.checkNotNullParameter(action, "action");
                this.action = action;
            }

            public final WallpaperAction getAction() {
                return this.action;
            }

            @Override
            public boolean equals(@Nullable Object obj) {
                if (this != obj) {
                    if (obj instanceof WallpaperSet) {
                        WallpaperSet other = (WallpaperSet)obj;
                        if (Intrinsics.areEqual(action, other.action)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                WallpaperAction value = action;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "OnWallpaperSet(action=" + action + ")";
            }
        }

        /**
         * Acted on only in GettingPermission.
         */
        public static final class PermissionGranted extends app.activity.WallpaperActionReducer.WallpaperEvent {
            public static final PermissionGranted INSTANCE;

            private PermissionGranted() { }

            static {
                INSTANCE = new PermissionGranted();
            }
        }

        /**
         * Acted on only in InvokingAction, the same way as SkipAdWait.
         */
        public static final class ShowAfterAd extends app.activity.WallpaperActionReducer.WallpaperEvent {
            public static final ShowAfterAd INSTANCE;

            private ShowAfterAd() { }

            static {
                INSTANCE = new ShowAfterAd();
            }
        }

        /**
         * Acted on only in InvokingAction, where it forces the after-ad check in AFTER mode just
         * as ShowAfterAd does.
         */
        public static final class SkipAdWait extends app.activity.WallpaperActionReducer.WallpaperEvent {
            public static final SkipAdWait INSTANCE;

            private SkipAdWait() { }

            static {
                INSTANCE = new SkipAdWait();
            }
        }

        /**
         * Acted on in ShowingBeforeAd and ShowingAfterAd. handleBeforeAd also dispatches it when
         * no before-ad is due.
         */
        public static final class AdDismissed extends app.activity.WallpaperActionReducer.WallpaperEvent {
            public static final app.activity.WallpaperActionReducer.WallpaperEvent.AdDismissed INSTANCE;

            private AdDismissed() { }

            static {
                INSTANCE = new app.activity.WallpaperActionReducer.WallpaperEvent.AdDismissed();
            }
        }
    }
}
