package app.common.core.saver;

/**
 * A part whose state is kept across the recreation of its screen.
 */
public interface StateSaveable<T> {
    void restoreState(T object);

    T saveState();
}
