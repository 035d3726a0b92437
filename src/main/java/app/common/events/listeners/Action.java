/*
 * Receives one value of type T through call.
 */
package app.common.events.listeners;

public interface Action<T> {
    void call(T value);
}
