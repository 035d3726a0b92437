package app.callbacks;

import app.rx.action.ValueCallback;

/**
 * The same callback as ValueCallback: it receives each value through accept.
 */
public interface Callback<T> extends ValueCallback<T> {
}
