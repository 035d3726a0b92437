/*
 * Base view model that holds the RxJava subscriptions registered through DisposableOwner and
 * disposes them when the view model is cleared.
 */
package app.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored", "unused"})
public abstract class BaseViewModel extends ViewModel implements DisposableOwner {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes every tracked subscription, so none keeps running after the view model is
        // cleared.
        clearDisposables();
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
