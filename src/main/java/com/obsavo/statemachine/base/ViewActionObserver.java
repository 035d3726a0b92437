package com.obsavo.statemachine.base;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Applies the action to the view for every value observed.
 */
public final class ViewActionObserver<V extends View, T> implements Observer<T> {
    private final V view;
    private final ViewAction<V, T> action;

    public ViewActionObserver(V view, ViewAction<V, T> action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onChanged(T value) {
        action.apply(view, value);
    }
}
