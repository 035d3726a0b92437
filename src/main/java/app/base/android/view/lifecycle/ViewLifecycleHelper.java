package app.base.android.view.lifecycle;

/**
 * Where a fragment's view is in its lifecycle, for the fragment's view setup.
 */
public final class ViewLifecycleHelper {
    private boolean firstTime;
    private boolean viewCreated;
    private boolean activityCreated;

    /**
     * firstTime: the fragment is created without saved state.
     */
    public void onCreate(boolean firstTime) {
        this.firstTime = firstTime;
        viewCreated = false;
        activityCreated = false;
    }

    public void onViewCreated() {
        viewCreated = true;
    }

    public void onActivityCreated() {
        activityCreated = true;
    }
}
