/*
 * A callback with no arguments, run when its event happens.
 */
package app.callbacks;

public interface Listener {
    void onEvent();
}
