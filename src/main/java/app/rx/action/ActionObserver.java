/*
 * Adapts a result callback to an Action: running the action signals completion to that callback.
 */
package app.rx.action;

import app.rx.emitter.ResultCallback;

public class ActionObserver implements Action {

    private final ResultCallback callback;

    public ActionObserver(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.complete();
    }
}
