/*
 * Shows a full-screen interstitial ad before passing a wallpaper action on to resultCallback, and
 * passes the action on at once when no ad is ready. The constructor starts the first load. A
 * loaded ad is kept in interstitialAd with its show and dismiss callbacks attached. accept()
 * stores the action in paramHolder and then either schedules the ad after a delay chosen per
 * action type or dispatches straight away. Dismissing the ad dispatches the stored action and
 * starts the next load.
 */
package app.wallpaper.download;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obsavo.wallpaper_support.actions.WallpaperAction;

import app.ads.mode.WallpaperActionType;
import app.event.log.EventLog;
import app.rx.action.ValueCallback;
import app.rx.holder.ValueHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InterstitialAdAction implements ValueCallback<WallpaperAction> {

    /**
     * Null until a load succeeds and null again once the ad has been shown; loadAd() only requests
     * a new ad while this is null, and accept() only schedules an ad while it is set.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set only by a failed load; the next accept() that finds no ad clears it and retries, so
     * retries happen on demand rather than in a loop.
     */
    private boolean reloadPending;
    private final Activity activity;
    private final int adUnitResId;
    private final Function1<? super WallpaperAction, Unit> resultCallback;
    private final Function1<? super WallpaperActionType, Long> delayResolver;
    private final EventLog logger;
    private final ValueHolder<WallpaperAction> paramHolder;
    private AdRequest adRequest;

    public InterstitialAdAction(Activity activity, int adUnitResId,
            Function1<? super WallpaperAction, Unit> resultCallback,
            Function1<? super WallpaperActionType, Long> delayResolver, EventLog logger) {
        this.activity = activity;
        this.adUnitResId = adUnitResId;
        this.resultCallback = resultCallback;
        this.delayResolver = delayResolver;
        this.logger = logger;
        this.paramHolder = new ValueHolder<>();
        this.adRequest = new AdRequest.Builder().build();
        loadAd();
    }

    private void dispatchResult(WallpaperAction result) {
        resultCallback.invoke(result);
    }

    private void attachAdCallbacks() {
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // interstitialAd was cleared when the ad showed, so this load goes ahead; the
                    // action passed on is the one stored just before show().
                    loadAd();
                    dispatchResult(paramHolder.getValue());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // An interstitial ad can only be shown once, so it is dropped here; any
                    // accept() call made while it is on screen finds no ad and dispatches at once.
                    interstitialAd = null;
                }
            });
        }
    }

    @Override
    public void accept(WallpaperAction action) {
        // Kept for the ad callback. A second accept() replaces it, so the action is stored again
        // when its ad is shown.
        paramHolder.setValue(action);
        if (interstitialAd != null && !activity.isFinishing()) {
            // Show the ad only if it has been loaded.
            logger.log("Można pokazać reklamę - pokazujemy");
            // The no-argument Handler uses the calling thread's Looper, so accept() must run on a
            // looper thread. The delay per action type comes from delayResolver. The ad is read
            // again when the delay ends; if it is gone by then, the action is passed on at once.
            new Handler().postDelayed(() -> {
                InterstitialAd ad = interstitialAd;
                if (ad != null) {
                    paramHolder.setValue(action);
                    ad.show(activity);
                } else {
                    dispatchResult(action);
                }
            }, delayResolver.invoke(action.getType()));
        } else {
            logger.log("Można pokazać reklamę - ale nie jest gotowa");
            // Reloads only after a failed load. While a load is still in flight the flag is unset,
            // so no second request is started.
            if (reloadPending) {
                reloadPending = false;
                loadAd();
            }
            dispatchResult(action);
        }
    }

    public final void loadAd() {
        // No request is made while an ad is held or the activity is finishing; the ad unit id is
        // read from the string resource on each load.
        if (interstitialAd == null && !activity.isFinishing()) {
            InterstitialAd.load(
                    activity,
                    activity.getString(adUnitResId), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // The retry is not made here; reloadPending defers it to the next
                            // accept() that finds no ad.
                            interstitialAd = null;
                            logger.log("Nie udało się załadować reklamy kod błędu: " + adError);
                            reloadPending = true;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            interstitialAd = ad;
                            attachAdCallbacks();
                        }
                    });
        }
    }
}
