package app.activity;

import ads.time.AdsTimeGate;

import app.di.AppComponentHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared, stateless supplier that returns the app component's AdsTimeGate on each call; it backs
 * timeGateLazy.
 */
final class AdsTimeGateProvider extends Lambda<AdsTimeGate> implements Function0<AdsTimeGate> {
    public static final AdsTimeGateProvider instance = new AdsTimeGateProvider();

    AdsTimeGateProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final AdsTimeGate invoke() {
        return AppComponentHolder.getAppComponent().getAdsTimeGate();
    }
}
