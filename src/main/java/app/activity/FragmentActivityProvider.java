/*
 * Function0 that hands its constructor's owner to Koin as the single parameter;
 * BaseWallpaperActivity builds one, holding itself, for the FragmentActivity-type scope lookup.
 */
package app.activity;

import kotlin.jvm.functions.Function0;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the FragmentActivity-level value; each call returns parametersOf(owner).
 */
public final class FragmentActivityProvider extends Lambda<ParametersHolder> implements Function0<ParametersHolder> {
    /**
     * Written only in the constructor, so every invoke hands out the same owner.
     */
    final Object owner;

    public FragmentActivityProvider(Object owner) {
        super(0);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ParametersHolder invoke() {
        return ParametersHolderKt.parametersOf(this.owner);
    }
}
