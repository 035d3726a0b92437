/*
 * Publishes through an RxJava PublishSubject, which passes each event only to observers subscribed
 * at that moment.
 */
package app.base.common.events;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class EventSubjectImpl<T> implements EventSubject<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    @Override
    public void publish(T event) {
        subject.onNext(event);
    }
}
