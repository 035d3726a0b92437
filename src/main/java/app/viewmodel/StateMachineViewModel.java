/*
 * Runs a reducer-driven state machine. Events passed to dispatch are folded by the subclass's
 * reduce into successive states on the main scheduler, and each state is kept in a
 * BehaviorSubject. select exposes derived values of that state as LiveData, and every subscription
 * is tracked so clearing the view model disposes it.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.ObservableExtensions;
import app.base.scheduler.SchedulerProvider;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class StateMachineViewModel<State, Event> extends BaseViewModel {

    private final PublishSubject<Event> events;
    private final BehaviorSubject<State> state;
    private final SchedulerProvider postExecutionThread;

    public StateMachineViewModel(
            State initialState,
            SchedulerProvider postExecutionThread
    ) {
        this.postExecutionThread = postExecutionThread;
        events = PublishSubject.create();
        state = BehaviorSubject.create();
        // scan emits the initial state before any event, so the BehaviorSubject holds a state from
        // construction onward, and later subscribers get the latest state at once.
        track(() -> events
                .hide()
                .observeOn(postExecutionThread.getMainScheduler())
                .scan(initialState, (s, e) -> reduce(s, e))
                .subscribe(state::onNext)
        );
    }

    // Must return the next state for the given state and event. Calls happen on the main
    // scheduler, one event after another.
    protected abstract State reduce(State state, Event event);

    // The state does not change here. The event is reduced later, once the main scheduler runs.
    public final void dispatch(Event event) {
        events.onNext(event);
    }

    // Each call makes its own subscription and LiveData. Repeats are detected by hashCode, so
    // different values with equal hash codes are also skipped.
    public final <R> LiveData<R> select(Function1<? super State, ? extends R> transformer) {
        MutableLiveData<R> liveData = new MutableLiveData<>();
        // Skips repeated states, drops null results of the transformer and skips repeated values
        track(() -> ObservableExtensions.mapMaybe(
                        this.state.distinctUntilChanged(Object::hashCode),
                        transformer
                )
                .distinctUntilChanged(Object::hashCode)
                .observeOn(postExecutionThread.getMainScheduler())
                .subscribe(it -> liveData.setValue(it))
        );
        // The LiveData has no value until the state stream delivers one on the main scheduler.
        return liveData;
    }
}
