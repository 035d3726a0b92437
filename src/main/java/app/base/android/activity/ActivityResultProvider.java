package app.base.android.activity;

/**
 * A host that takes the activity results of the fragments it holds.
 */
public interface ActivityResultProvider {
    ActivityResultHandler getActivityResultHandler();
}
