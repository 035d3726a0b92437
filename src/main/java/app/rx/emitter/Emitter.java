/*
 * Passes values onward, one for each emit call.
 */
package app.rx.emitter;

public interface Emitter<T> {
    void emit(T value);
}
