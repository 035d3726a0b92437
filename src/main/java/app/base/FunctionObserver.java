/*
 * LiveData observer that forwards each changed value to a Kotlin function, used by
 * ViewBinder.observeLiveData.
 */
package app.base;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

final class FunctionObserver implements Observer {
    private final Function1 callback;

    FunctionObserver(Function1 callback) {
        this.callback = callback;
    }

    public final void onChanged(Object obj) {
        callback.invoke(obj);
    }
}
