/*
 * A callback without a value, invoked through call.
 */
package app.common.events.listeners;

public interface ResultCallback {
    void call();
}
