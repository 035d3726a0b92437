package com.obsavo.statemachine.base;

import android.view.View;

/**
 * Shows a value on a view.
 */
public interface ViewAction<V extends View, T> {
    void apply(V view, T value);
}
