package app.lib.common.callback;

import app.common.events.listeners.Action;

/**
 * The same callback as Action: it receives each value through call.
 */
public interface Callback<T> extends Action<T> {
}
