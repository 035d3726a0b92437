package app.base.android;

import android.os.Bundle;

/**
 * A fragment's own state, kept in its saved instance state across recreation.
 */
public final class StateManager {
    private static final String KEY = "StateManager.state";
    private Bundle state = new Bundle();

    /**
     * A null bundle (a first creation) keeps the current state.
     */
    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY)) {
            state = savedInstanceState.getBundle(KEY);
        }
    }

    public void save(Bundle outState) {
        outState.putBundle(KEY, state);
    }
}
