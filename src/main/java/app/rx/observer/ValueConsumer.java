/*
 * Takes each value handed to it through consume.
 */
package app.rx.observer;

public interface ValueConsumer<T> {
    void consume(T value);
}
