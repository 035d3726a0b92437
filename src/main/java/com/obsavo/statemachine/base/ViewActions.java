package com.obsavo.statemachine.base;

import android.view.View;

public final class ViewActions {

    private ViewActions() {
    }

    /**
     * True shows the view, false or null hides it (GONE).
     */
    public static <V extends View> ViewAction<V, Boolean> visibility() {
        return (view, visible) -> view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }
}
