package app.rx.action;

import app.rx.emitter.ResultCallback;

/**
 * Adapts a ResultCallback to Action; every run calls complete on it.
 */
public class ActionObserver implements Action {

    private final ResultCallback action;

    public ActionObserver(ResultCallback action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.complete();
    }
}
