package app.base.android.view.binding;

import app.base.android.activity.lifecycle.LifecycleEvent;
import app.base.common.events.EventSubject;

/**
 * Binds a fragment's views for the lifecycle whose events it is given.
 */
public final class ViewBinder {
    private final EventSubject<LifecycleEvent> lifecycleEvents;

    public ViewBinder(EventSubject<LifecycleEvent> lifecycleEvents) {
        this.lifecycleEvents = lifecycleEvents;
    }
}
