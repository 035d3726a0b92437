package app.base.common.events;

/**
 * Events published to whoever observes them from then on.
 */
public interface EventSubject<T> {
    void publish(T event);
}
