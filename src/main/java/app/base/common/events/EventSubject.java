package app.base.common.events;

import io.reactivex.rxjava3.core.Observable;

/**
 * Events published to whoever observes them from then on.
 */
public interface EventSubject<T> {
    void publish(T event);

    Observable<T> events();
}
