/*
 * Resolves the WallpaperActionReducer view model through Koin from the owner's ViewModelStore.
 * BaseWallpaperActivity wraps it in a synchronized lazy with a null qualifier and null parameters.
 */
package app.activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelProvider extends Lambda implements Function0 {
    final Function0 parameters;
    final Qualifier qualifier;
    final ViewModelStoreOwner owner;

    public ViewModelProvider(ViewModelStoreOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModel invoke() {
        // The view model lives in the owner's ViewModelStore, so an owner that keeps the same
        // store gets the existing instance instead of a new one.
        return ViewModelStoreOwnerExtKt.getViewModel(this.owner, this.qualifier, Reflection.getOrCreateKotlinClass(WallpaperActionReducer.class), this.parameters);
    }
}
