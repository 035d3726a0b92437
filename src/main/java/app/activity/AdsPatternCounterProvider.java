package app.activity;

import ads.time.AdsPatternCounter;

import app.di.AppComponentHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared, stateless supplier that returns the app component's AdsPatternCounter on each call; it
 * backs patternCounterLazy.
 */
final class AdsPatternCounterProvider extends Lambda<AdsPatternCounter> implements Function0<AdsPatternCounter> {
    public static final AdsPatternCounterProvider instance = new AdsPatternCounterProvider();

    AdsPatternCounterProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final AdsPatternCounter invoke() {
        return AppComponentHolder.getAppComponent().getAdsPatternCounter();
    }
}
