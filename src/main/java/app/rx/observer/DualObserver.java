package app.rx.observer;

/**
 * Observes two kinds of values, such as results and errors.
 */
public interface DualObserver<R, F> {
    void onFirst(R value);

    void onSecond(F value);
}
