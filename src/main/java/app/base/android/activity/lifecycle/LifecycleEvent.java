package app.base.android.activity.lifecycle;

/**
 * The lifecycle callbacks that a fragment publishes, each after its superclass call.
 */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_SAVE_STATE_INSTANCE
}
