/*
 * Lets an owner collect RxJava subscriptions in one container so they can be disposed together.
 */
package app.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused"})
public interface DisposableOwner {

    CompositeDisposable getDisposables();

    // Runs the job at once and adds the resulting Disposable to the container, so clearDisposables
    // later disposes it.
    default Disposable track(Function0<? extends Disposable> job) {
        Intrinsics.checkNotNullParameter(job, "job");
        Disposable disposable = job.invoke();
        getDisposables().add(disposable);
        return disposable;
    }

    default void clearDisposables() {
        // Disposes the current members but leaves the container usable for later additions.
        getDisposables().clear();

    }
}
