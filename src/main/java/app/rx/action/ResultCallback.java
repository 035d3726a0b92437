package app.rx.action;

/**
 * Runs once a result is ready.
 */
public interface ResultCallback {
    void run();
}
