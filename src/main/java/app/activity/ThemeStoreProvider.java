package app.activity;

import ads.time.AdsPatternCounter;

import app.di.AppComponentHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared, stateless supplier that returns the app component's AdsPatternCounter on each call; it
 * backs eventBusLazy.
 */
final class ThemeStoreProvider extends Lambda<AdsPatternCounter> implements Function0<AdsPatternCounter> {
    public static final ThemeStoreProvider instance = new ThemeStoreProvider();

    ThemeStoreProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final AdsPatternCounter invoke() {
        return AppComponentHolder.getAppComponent().getAdsPatternCounter();
    }
}
