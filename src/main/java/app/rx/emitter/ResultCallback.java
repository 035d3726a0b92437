/*
 * Signals completion without a value, through complete.
 */
package app.rx.emitter;

public interface ResultCallback {
    void complete();
}
