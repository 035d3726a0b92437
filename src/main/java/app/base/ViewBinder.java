/*
 * Lets a view layer connect LiveData to views through a lifecycle owner supplied by the
 * implementer. bind is left to implementers, while the default helpers observe LiveData under
 * lifecycle(), so updates stop once that owner is destroyed.
 */
package app.base;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.obsavo.statemachine.base.ViewAction;
import com.obsavo.statemachine.base.ViewActionObserver;
import com.obsavo.statemachine.base.ViewActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"UnclearExpression", "unused"})
public interface ViewBinder {

    // Every default helper passes this owner to observe, so it must be valid whenever a binding is
    // made.
    LifecycleOwner lifecycle();

    <T, V extends View> void bind(LiveData<T> viewModelProperty, V view, ViewAction<V, T> action);

    default <T, V extends View> void bindView(LiveData<T> fillView, V view, ViewAction<V, T> action) {
        Intrinsics.checkNotNullParameter(fillView, "$this$fillView");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(action, "action");
        // Wraps the view and action in a ViewActionObserver, which applies the action to the view
        // for each emitted value.
        fillView.observe(lifecycle(), new ViewActionObserver(view, action));
    }

    default <T> void observeLiveData(LiveData<T> observe, Function1<? super T, Unit> observer) {
        Intrinsics.checkNotNullParameter(observe, "$this$observe");
        Intrinsics.checkNotNullParameter(observer, "observer");
        observe.observe(lifecycle(), new FunctionObserver(observer));
    }

    default <V extends View> void observeVisibility(
            LiveData<Boolean> observeVisibility,
            V view
    ) {
        Intrinsics.checkNotNullParameter(observeVisibility, "$this$observeVisibility");
        Intrinsics.checkNotNullParameter(view, "view");
        // Goes through the abstract bind rather than bindView, so the implementer's bind decides
        // how the visibility action is applied.
        this.bind(observeVisibility, view, ViewActions.visibility());
    }


}
